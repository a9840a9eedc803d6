/*
 * Listener that receives UOMaskedEvent and UOMaskTableChangedEvent objects through two separate
 * callbacks.
 */
package org.bluray.media;

import java.util.EventListener;

public interface UOMaskTableListener extends EventListener {
    void receiveUOMaskedEvent(UOMaskedEvent event);

    void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);
}
