/*
 * Control that sets and gets a media time position; the setter also returns a Time.
 */
package org.davic.media;

import javax.media.Control;
import javax.media.Time;

public interface MediaTimePositionControl extends Control {
    Time setMediaTimePosition(Time mediaTime);

    Time getMediaTimePosition();
}
