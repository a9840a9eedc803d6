package org.bluray.ui;

/**
 * Playback parameters of a frame accurate animation; the defaults are a normal priority thread,
 * no repeat counts, scale 1, no timer and not locked to video.
 */
public class AnimationParameters {

    /**
     * Thread.NORM_PRIORITY is 5; values belong between Thread.MIN_PRIORITY and MAX_PRIORITY.
     */
    public int threadPriority = Thread.NORM_PRIORITY;

    public int[] repeatCount = null;

    public int scaleFactor = 1;

    public FrameAccurateAnimationTimer faaTimer = null;

    public boolean lockedToVideo = false;

    public AnimationParameters() {
    }
}
