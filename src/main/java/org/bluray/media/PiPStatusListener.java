/*
 * Event listener with one callback that receives a PiPStatusEvent.
 */
package org.bluray.media;

import java.util.EventListener;

public interface PiPStatusListener extends EventListener {
    void piPStatusChange(PiPStatusEvent event);
}
