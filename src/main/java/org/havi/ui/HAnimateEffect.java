/*
 * Contract for animated widgets: start and stop, a current frame position, a repeat count, a delay
 * between frames and a play mode chosen from the constants below.
 */
package org.havi.ui;

public interface HAnimateEffect {
    public static final int PLAY_REPEATING = 1;
    public static final int PLAY_ALTERNATING = 2;
    public static final int REPEAT_INFINITE = -1;

    public void start();

    public void stop();

    public boolean isAnimated();

    public void setPosition(int position);

    public int getPosition();

    public void setRepeatCount(int count);

    public int getRepeatCount();

    public void setDelay(int count);

    public int getDelay();

    public void setPlayMode(int mode);

    public int getPlayMode();
}
