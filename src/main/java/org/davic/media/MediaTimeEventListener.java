/*
 * Event listener with one callback that receives a MediaTimeEvent.
 */
package org.davic.media;

import java.util.EventListener;

public interface MediaTimeEventListener extends EventListener {
    void receiveMediaTimeEvent(MediaTimeEvent event);
}
