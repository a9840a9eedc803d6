/*
 * Control with two notifyWhen overloads; each pairs a listener with a media time, and one adds an
 * integer id.
 */
package org.davic.media;

import javax.media.Control;

public interface MediaTimeEventControl extends Control {
    void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id);

    void notifyWhen(MediaTimeEventListener listener, long mediaTime);
}
