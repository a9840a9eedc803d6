package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.media.BDJMediaEventManager;

import java.awt.Component;
import java.awt.Rectangle;

import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoFormatListener;
import org.dvb.media.VideoTransformation;

/**
 * The BDJVideoFormatControl is used to get information from the A/V decoder
 * related to the source video format and to control how the source video is
 * modified by the decoder.
 *
 */
public class BDJVideoFormatControl implements ActiveControl, VideoFormatControl {

    /**
     * BDJMediaEventManager instance.
     */
    private BDJMediaEventManager eventManager = null;

    /**
     * Create video format control implementation instance.
     *
     * @param manager
     *            event manager instance.
     */
    public BDJVideoFormatControl(BDJMediaEventManager manager) {
        // Listener registration is handed to this manager; this control keeps no listeners of its
        // own.
        eventManager = manager;
    }

    /**
     * To active the control instance
     *
     * @param resourceId the ID of resource object
     */
    @Override
    public void activeControl(int resourceId) {
    }

    /**
     * Adds the specified video format listener to receive
     * VideoFormatEvents from this Control.
     *
     * @param listener - a VideoFormatListener.
     */
    @Override
    public void addVideoFormatListener(VideoFormatListener listener) {
        eventManager.addVideoFormatListener(listener);
    }

    /**
     * Returns the active format definition of the current stream.
     *
     * @return always -1.
     */
    @Override
    public int getActiveFormatDefinition() {
        return -1;
    }

    /**
     * Returns the aspect ratio of the video plane's original size.
     *
     * @return ASPECT_RATIO_4_3 if width / height is below 1.4, otherwise ASPECT_RATIO_16_9.
     */
    @Override
    public int getAspectRatio() {
        // Uses the original size of plane 2, not its current display size, which
        // getDisplayAspectRatio measures instead.
        int[] size = BDJPlaneControlHelper
                .getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
        return toAspectRatioCode(size[0], size[1]);
    }

    /**
     * It returns the GUI component associated with that control
     * Since the Control in this case is autonomous (no GUI),
     * the value of this returned object is null.
     *
     * @return this returns null
     *
     */
     @Override
     public Component getControlComponent() {
         return null;
     }

     /**
      * Returns the decoder format conversion.
      *
      * @return always 1
      */
     @Override
     public int getDecoderFormatConversion() {
             return 1;
     }

    /**
     * Returns the aspect ratio of the current display position of the
     * video plane.
     *
     * @return ASPECT_RATIO_4_3 if width / height is below 1.4, otherwise ASPECT_RATIO_16_9.
     */
    @Override
    public int getDisplayAspectRatio() {
        // Measures the current display rectangle of plane 2, so scaling the plane can change the
        // result while the source stays the same.
        Rectangle displayRect = BDJPlaneControlHelper
                .getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
        return toAspectRatioCode(displayRect.width, displayRect.height);
    }

    /**
     * Get the current transformation matrix of the video plane.
     *
     * @param videoPlaneId ignored; the primary video plane is always used.
     * @return current video transformation matrix instance.
     */
    @Override
    public VideoTransformation getVideoTransformation(int videoPlaneId) {
        // The argument is not used; plane 2 is always read.
        return BDJPlaneControlHelper
                .getVideoTransformation(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
    }

    /**
     * @return always true
     */
    @Override
    public boolean isPlatform() {
        return true;
    }

    /**
     * Removes the specified video format listener so that it no
     * longer receives VideoFormatEvents from this Control.
     *
     * @param listener - a VideoFormatListener.
     */
    @Override
    public void removeVideoFormatListener(VideoFormatListener listener) {
        eventManager.removeVideoFormatListener(listener);
    }

    /**
     * Converts a width and height to an aspect ratio code.
     *
     * @param width
     *            video width
     * @param height
     *            video height
     * @return ASPECT_RATIO_4_3 if width / height is below 1.4, otherwise ASPECT_RATIO_16_9
     */
    private static int toAspectRatioCode(int width, int height) {
        // Float division, so a zero height gives Infinity or NaN instead of an exception; both
        // fail the comparison below and yield 16:9. Example: 1920x1080 is 1.78 and gives 16:9, 720x576
        // is 1.25 and gives 4:3.
        float ratio = (float)width / (float)height;
        int code = ASPECT_RATIO_16_9;
        if (ratio < (float)1.4)
            code = ASPECT_RATIO_4_3;
        return code;
    }
}
