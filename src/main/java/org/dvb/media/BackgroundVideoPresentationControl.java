/*
 * Extends VideoPresentationControl: it applies a VideoTransformation and reports success as a
 * boolean, and returns either the current transformation or the closest match to a given one.
 */
package org.dvb.media;

public interface BackgroundVideoPresentationControl extends VideoPresentationControl {
    boolean setVideoTransformation(VideoTransformation transform);

    VideoTransformation getVideoTransformation();

    VideoTransformation getClosestMatch(VideoTransformation transform);
}
