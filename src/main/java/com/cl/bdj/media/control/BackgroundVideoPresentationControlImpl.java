package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import org.dvb.media.VideoTransformation;

/**
 * VideoPresentationControl implementation that reads and writes the video
 * transformation of its video plane.
 *
 */
public abstract class BackgroundVideoPresentationControlImpl
extends VideoPresentationControlImpl {

    /**
     * The plane id goes to the base class and is used for every read and write of the
     * transformation.
     */
    public BackgroundVideoPresentationControlImpl(int videoPlaneId) {
        super(videoPlaneId);
    }

    /**
     * get closest video transformation matrix instance from source instance.
     * This implementation returns the given instance.
     *
     * @param vt
     *            target video transformation matrix.
     * @return the given video transformation matrix.
     */
    public VideoTransformation getClosestMatch(VideoTransformation vt) {
        // No adjustment is made; callers get back the exact instance they passed, null included.
        return vt;
    }

    /**
     * get current video transformation matrix.
     *
     * @return current video transformation matrix instance.
     */
    public VideoTransformation getVideoTransformation() {
        return BDJPlaneControlHelper.getVideoTransformation(m_nVideoPlaneType);
    }

    /**
     * set new video transformation matrix.
     *
     * @param vt
     *            new video transformation matrix instance.
     * @return true if success, otherwise, return false.
     */
    public boolean setVideoTransformation(VideoTransformation vt) {
        // The helper's result is returned unchanged.
        return BDJPlaneControlHelper
        .setVideoTransformation(vt, m_nVideoPlaneType);
    }
}
