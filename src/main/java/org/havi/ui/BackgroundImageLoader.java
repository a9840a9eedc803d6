/*
 * Loads an HBackgroundImage's picture on a worker thread, records success or failure on the image,
 * and reports the outcome to the image's listener. The source is chosen by the image's source
 * type, and a MediaTracker blocks until the load ends. As the last step, the image's loader-thread
 * field is reset to null.
 */
package org.havi.ui;

import com.cl.bdj.util.BDJAssert;

import java.awt.MediaTracker;
import java.awt.Toolkit;

import org.havi.ui.event.HBackgroundImageEvent;

final class BackgroundImageLoader implements Runnable {
    private final HBackgroundImage image;

    private BackgroundImageLoader(final HBackgroundImage image, final byte b) {
        this.image = image;
    }

    public final void run() {
        final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        try {
            // getImage throws SecurityException for a file the xlet may not read: a failed load.
            if (HBackgroundImage.getSourceType(this.image) == 2) {
                HBackgroundImage.setImage(this.image, defaultToolkit.getImage(HBackgroundImage.getUrl(this.image)));
            }
            else if (HBackgroundImage.getSourceType(this.image) == 0) {
                HBackgroundImage.setImage(this.image, defaultToolkit.getImage(HBackgroundImage.getFileName(this.image)));
            }
            // MediaTracker requires a Component, and TrackerComponent is an empty one used only
            // for this. waitForID blocks this thread until image ID 0 finishes loading or fails.
            final MediaTracker mediaTracker = new MediaTracker(new TrackerComponent(this));
            mediaTracker.addImage(HBackgroundImage.getImage(this.image), 0);
            mediaTracker.waitForID(0);
            // On a tracker error, statusAll(false) is recorded as the message and no load is
            // started by the query itself.
            if (mediaTracker.isErrorAny()) {
                HBackgroundImage.setFailed(this.image, true);
                HBackgroundImage.setErrorMessage(this.image, new StringBuffer().append("status = ").append(mediaTracker.statusAll(false)).toString());
            }
            else {
                HBackgroundImage.setLoaded(this.image, true);
            }
        }
        catch (Exception ex) {
            HBackgroundImage.setErrorMessage(this.image, new StringBuffer().append("exception: ").append(ex).toString());
            HBackgroundImage.setFailed(this.image, true);
        }
        // At most one listener callback fires, and failure takes precedence over loaded. A null
        // listener means the outcome is only recorded on the image.
        if (HBackgroundImage.isFailed(this.image)) {
            if (HBackgroundImage.getListener(this.image) != null) {
                HBackgroundImage.getListener(this.image).imageLoadFailed(
                        new HBackgroundImageEvent(this.image, HBackgroundImageEvent.BACKGROUNDIMAGE_FILE_NOT_FOUND));
            }
        }
        else if (HBackgroundImage.isLoaded(this.image)) {
            if (HBackgroundImage.getListener(this.image) != null) {
                HBackgroundImage.getListener(this.image).imageLoaded(
                        new HBackgroundImageEvent(this.image, HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED));
            }
        }
        else {
            HBackgroundImage.setErrorMessage(this.image, "what?");
            BDJAssert.doAssert(false);
        }
        HBackgroundImage.setLoaderThread(this.image, null);
    }

    BackgroundImageLoader(final HBackgroundImage hBackgroundImage) {
        this(hBackgroundImage, (byte) 0);
    }
}
