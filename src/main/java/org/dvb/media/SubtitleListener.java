/*
 * Listener whose single callback accepts a generic EventObject rather than a dedicated event type.
 */
package org.dvb.media;

import java.util.EventListener;
import java.util.EventObject;

public interface SubtitleListener extends EventListener {
    void subtitleStatusChanged(EventObject event);
}
