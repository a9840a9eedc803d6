/*
 * Records the background-image load outcome and wakes one thread waiting on this object's monitor.
 * getEvent reads the recorded event, which stays null until a callback runs. The constructor
 * ignores its image argument.
 */
package org.havi.ui;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

final class ImageLoadWaiter implements HBackgroundImageListener {
    private HBackgroundImageEvent event;

    private ImageLoadWaiter(final HBackgroundImage hBackgroundImage, final byte b) {
    }

    public final synchronized void imageLoaded(final HBackgroundImageEvent event) {
        this.event = event;
        this.notify();
    }

    public final synchronized void imageLoadFailed(final HBackgroundImageEvent event) {
        this.event = event;
        this.notify();
    }

    ImageLoadWaiter(final HBackgroundImage hBackgroundImage) {
        this(hBackgroundImage, (byte) 0);
    }

    static HBackgroundImageEvent getEvent(final ImageLoadWaiter imageLoadWaiter) {
        return imageLoadWaiter.event;
    }
}
