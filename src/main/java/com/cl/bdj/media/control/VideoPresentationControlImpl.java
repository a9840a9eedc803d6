package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;

/**
 * Base implementation of a video presentation control for one video plane.
 *
 */
public abstract class VideoPresentationControlImpl {
    /**
     * Plane id used by every helper call; the constructor always overwrites the default 2.
     */
    protected int m_nVideoPlaneType = BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO;

    public VideoPresentationControlImpl(int videoPlaneType) {
        m_nVideoPlaneType = videoPlaneType;
    }

    /**
     * activeControl.
     *
     * @param resourceId
     */
    public void activeControl(int resourceId) {
    }

    /**
     * Returns the current display position of the video plane in coordinates
     * normalized to the screen size.
     *
     * @return active video area.
     */
    public HScreenRectangle getActiveVideoArea() {
        // Screen size comes back as {width, height}.
        int[] sizes = BDJPlaneControlHelper.getScreenSize();
        Dimension szScreen = new Dimension(sizes[0], sizes[1]);

        Rectangle currentBounds = BDJPlaneControlHelper
                .getCurrentDisplayPosition(m_nVideoPlaneType);
        // Normalized against the screen size. Example: screen 1920x1080 and bounds (960, 540, 960,
        // 540) give (0.5, 0.5, 0.5, 0.5).
        float tx = (float) currentBounds.x / (float) szScreen.width;
        float ty = (float) currentBounds.y / (float) szScreen.height;
        float tw = (float) currentBounds.width / (float) szScreen.width;
        float th = (float) currentBounds.height / (float) szScreen.height;

        return new HScreenRectangle(tx, ty, tw, th);
    }

    /**
     * Same as getActiveVideoArea().
     *
     * @return active video area.
     */
    public HScreenRectangle getActiveVideoAreaOnScreen() {
        return getActiveVideoArea();
    }

    /**
     * Returns the clip region of the current video transformation.
     *
     * @return clip rectangle.
     */
    public Rectangle getClipRegion() {
        VideoTransformation vt = BDJPlaneControlHelper
                .getVideoTransformation(m_nVideoPlaneType);
        return vt.getClipRegion();
    }

    /**
     * this method to get gui control component. for video presentation control,
     * component is null.
     *
     * @return always null.
     */
    public Component getControlComponent() {
        return null;
    }

    /**
     * BD platform support no horizontal scaling factor.
     *
     * @return always <code>null</code>.
     */
    public float[] getHorizontalScalingFactors() {
        // null is returned; the supported range comes from supportsArbitraryHorizontalScaling.
        return null;
    }

    /**
     * Return input raw video stream size, the original size of the video
     * plane.
     * 
     * @return input raw stream size.
     */
    public Dimension getInputVideoSize() {
        int[] sizes = BDJPlaneControlHelper
                .getOriginalPlaneSize(m_nVideoPlaneType);
        Dimension ret = new Dimension();
        // Index 0 is width and index 1 height, as for the screen size.
        ret.width = sizes[0];
        ret.height = sizes[1];
        return ret;
    }

    /**
     *
     *
     * @return always 0
     */
    public byte getPositioningCapability() {
        return 0;
    }

    /**
     * Same as getActiveVideoArea().
     *
     * @return total video area.
     */
    public HScreenRectangle getTotalVideoArea() {
        // Total and active areas are reported as the same rectangle.
        return getActiveVideoArea();
    }

    /**
     * Same as getActiveVideoArea().
     *
     * @return total area on the display. relative to display size
     */
    public HScreenRectangle getTotalVideoAreaOnScreen() {
        return getActiveVideoArea();
    }

    /**
     * BD platform supported no vertical scaling factor.
     *
     * @return always <code>null</code>.
     */
    public float[] getVerticalScalingFactors() {
        return null;
    }

    /**
     * Return current video size, the size of the current display position.
     *
     * @return current video size.
     */
    public Dimension getVideoSize() {
        Rectangle bound = BDJPlaneControlHelper
                .getCurrentDisplayPosition(m_nVideoPlaneType);
        return new Dimension(bound.width, bound.height);
    }

    /**
     * Set new clip region. A null region resets the plane settings and keeps
     * the current display position; otherwise a video transformation with
     * the given clip region and no scaling is applied.
     *
     * @param clipReg
     *            new clip rectangle, or null to reset.
     * @return the given clip region.
     */
    public Rectangle setClipRegion(Rectangle clipReg) {
        // The position is read before the reset and applied afterwards, so clearing the clip keeps
        // the plane where it was.
        if (null == clipReg) {
            // reset mode
            Rectangle bound = BDJPlaneControlHelper
                    .getCurrentDisplayPosition(m_nVideoPlaneType);

            BDJPlaneControlHelper.resetPlaneSetting(m_nVideoPlaneType);
            // Source and destination are the same rectangle, so no scaling is applied.
            AWTVideoSize videoSize = new AWTVideoSize(bound, bound);

            BDJPlaneControlHelper.setAWTVideoSize(videoSize, m_nVideoPlaneType);
        } else {
            // Scale 1.0 and origin (0, 0); the plane's current position and scaling are replaced.
            VideoTransformation vt = new VideoTransformation(clipReg, 1.0F,
                    1.0F, new HScreenPoint(0.0f, 0.0f));

            BDJPlaneControlHelper.setVideoTransformation(vt, m_nVideoPlaneType);
        }

        // The argument is returned whatever the helper did, null included.
        return clipReg;
    }

    /**
     * Returns the supported horizontal scaling range.
     *
     * @return minimum 0.1 and maximum 10.0.
     */
    public float[] supportsArbitraryHorizontalScaling() {
        // A new array on each call, so callers may modify it.
        float[] minAndMax = new float[2];
        minAndMax[0] = 0.1F;
        minAndMax[1] = 10.0F;
        return minAndMax;
    }

    /**
     * Returns the supported vertical scaling range.
     *
     * @return minimum 0.1 and maximum 10.0.
     */
    public float[] supportsArbitraryVerticalScaling() {
        float[] minAndMax = new float[2];
        minAndMax[0] = 0.1F;
        minAndMax[1] = 10.0F;
        return minAndMax;
    }

    /**
     * BD platform internally support clipping
     *
     * @return always true
     */
    public boolean supportsClipping() {
        return true;
    }
}
