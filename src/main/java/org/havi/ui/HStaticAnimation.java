package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Image;

import javax.tv.util.TVTimer;
import javax.tv.util.TVTimerScheduleFailedException;
import javax.tv.util.TVTimerSpec;

/**
 * HStaticAnimation displays a sequence of images that can be animated.
 * 
 * The state of the HStaticAnimation is defined as the index number of the 
 * image is being displayed.
 * 
 * HStaticAnimation is animated by starting and stopping it using the method 
 * HAnimateEffect.start() and HAnimateEffect.stop(). If it is currently animated, 
 * HStaticAnimation.isAnimated() returns true.
 * 
 * @see HAnimateEffect
 */

public class HStaticAnimation extends HVisible implements HAnimateEffect,
        HNoInputPreferred {

    /**
     * The timer listener that moves the image when the TVTimer has fired.
     */
    private AnimationTimerListener timerListener = new AnimationTimerListener(this);
    
    /**
     * Counter of the number of frame.
     */
    private int frameCounter = 0;

    /**
     * The time each image stays on the screen in 1/10th of a second.
     */
    private int delay;

    /**
     * If the image is animating.
     */
    private boolean animated;

    /**
     * The timer used to time the animation.
     */
    private TVTimerSpec timerSpec = new TVTimerSpec();

    /**
     * The step size that is added to the position value when animating.
     */
    private int step = 1;

    /**
     * The mode in which it will play, 1 or 2.
     */
    private int playMode;

    /**
     * index of current image.
     */
    private int position;

    /**
     * The number of times that the sequence should be reenacted
     */
    private int repeatCount;

    /**
     * get the default Look.
     * @return HAnimateLook look.
     */
    public static HAnimateLook getDefaultLook() {
        // Default looks are stored for each xlet context, so each application has its own default.
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHStaticAnimationDefaultLook();
    }

    /**
     * set the default Look.
     * @param look HAnimateLook.
     */
    public static void setDefaultLook(final HAnimateLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHStaticAnimationDefaultLook(look);
    }
    /**
     * Constructs an HStaticAnimation with no graphical content, a delay of 
     * 1 play mode of 1 and a repeatCount of -1.
     */
    public HStaticAnimation() {
        // A repeat count of -1 means endless repetition; a delay of 1 is the smallest value
        // setDelay accepts.
        this(null, 1, PLAY_REPEATING, REPEAT_INFINITE);
    }
    
    /**
     * Constructs an HStaticAnimation with animation content provided by the
     *  argument, with a delay of the second argument in 1/10ths of a second, 
     *  play mode and repeat count as defined in the third and fourth argument.
     * @param imageArray images of animation
     * @param delay delay time of animation.
     * @param playMode mode of playing
     * @param repeatCount repeat count of animation.
     */
    public HStaticAnimation(final Image[] imageArray,
                            final int delay,
                            final int playMode,
                            final int repeatCount) {
        this(imageArray, delay, playMode, repeatCount, 0, 0, 0, 0);
    }

    /**
     * Constructs an HStaticAnimation with animation content that is given by 
     * the array of images provided by the first argument, with a delay of the 
     * second argument in 1/10ths of a second, play mode and repeat count as 
     * defined in the third and fourth argument and within given Bounds.
     * 
     * @param imageArray initial animation
     * @param delay delay time of animation
     * @param playMode play mode of animation
     * @param repeatCount repeat count of animation
     * @param x x position of animation
     * @param y y position of animation
     * @param width width of animation
     * @param height height of animation
     */
    public HStaticAnimation(final Image[] imageArray,
                            final int delay,
                            final int playMode,
                            final int repeatCount,
                            final int x,
                            final int y,
                            final int width,
                            final int height) {
        super(getDefaultLook(), x, y, width, height);
        // Content is stored for the state value 128 that this class passes, and setPosition bounds
        // its index by the content of the current interaction state.
        super.setAnimateContent(imageArray, NORMAL_STATE);
        
        // The setters run in the order delay, mode, count; setRepeatCount throws for values other
        // than -1 that are not positive, so a bad argument stops construction here.
        setDelay(delay);
        setPlayMode(playMode);
        setRepeatCount(repeatCount);
        setBackgroundMode(NO_BACKGROUND_FILL);
        setHorizontalAlignment(HALIGN_CENTER);
        setVerticalAlignment(VALIGN_CENTER);
        setResizeMode(RESIZE_NONE);
        setBordersEnabled(true);
        // Position is already 0, so this call returns at once and sends no widget-changed event.
        setPosition(0);
        // The listener is registered once for this object's lifetime; start and stop only schedule
        // and deschedule the same spec.
        timerSpec.addTVTimerWentOffListener(timerListener);
    }

    /**
     * Returns the delay getDelay() is returned in 0.1 second resolution.
     * @return delay
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Returns the playMode.
     * @return playMode
     */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * Returns the current position of the animation.
     * @return the position of the animtion
     */
    public int getPosition() {
        return position;
    }

    /**
     * Returns the repeatCount.
     * @return repeatCount
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Returns a boolean which is True if the content of the HStaticAnimation 
     * is being animated.
     * @return if animation is animated
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * Sets the number of 0.1 seconds before the next image is displayed.
     * 
     * If the delay is set to zero or less the delay is set to 1.
     * @param delay delay time of the animation
     */
    public void setDelay(final int delay) {
        int delay_value = delay;
        // Values of zero or less become 1, so the timer interval is never shorter than 100 ms.
        if (delay_value < 1) {
            delay_value = 1;
        }
        this.delay = delay_value;
    }

    /**
     * Sets the 'look' of this component.
     * 
     * If the provided 'look' is not a valid Look for this component, an 
     * HInvalidLookException is thrown.
     * 
     * @param look A look to be used by the component
     * @exception HInvalidLookException is thrown if the provided look is not a 
     * valid Look for the component.
     */
    public void setLook(final HLook look) throws HInvalidLookException {
        if ((look != null) && !(look instanceof HAnimateLook)) {
            throw new HInvalidLookException("Not an instance of HAnimateLook");
        }
        super.setLook(look);
    }

    /**
     * Sets the value of the play mode, leaving it unchanged if the mode
     * is neither 1 nor 2.
     * @param mode play mode of the animtion
     */
    public void setPlayMode(final int mode) {
        if (mode != PLAY_ALTERNATING 
                && mode != PLAY_REPEATING) {
            return;
        }
        // Changing the mode resets the step to 1, forward, so any direction left from an earlier
        // mode is dropped.
        this.step = 1;
        this.playMode = mode;
    }

    /**
     * Sets the position, falling back to 0 when it is out of range.
     * @param newPosition index of animation
     */
    public void setPosition(final int newPosition) {
        int oldPosition = this.position;
        
        // An unchanged position returns early, with no event and no range check.
        if (newPosition == this.position) {
            return;
        }
        // An index outside the frames of the current state, or an animation with no content, falls
        // back to 0, and the change event is still sent. For example, index 5 with 3 frames gives
        // 0.
        if ((getAnimateContent(getInteractionState()) != null) && (newPosition > -1) 
                && (newPosition < getAnimateContent(getInteractionState())
                .length)) {
            this.position = newPosition;
        } else {
            this.position = 0;
        }
        // The event carries the old position so looks can update their drawing.
        callWidgetChanged(ANIMATION_POSITION_CHANGE, new Integer(oldPosition));
    }

    /**
     * Sets the value of repeatCount i.e. the number of times the sequence 
     * should be repeated. The value -1 stands for endless repetition.
     * @param repeatCount repeat counts number of animation.
     * @exception IllegalArgumentException if repeatCount is neither positive
     *                                     nor -1.
     */
    public void setRepeatCount(final int repeatCount) {
        int oldRepeatCount = this.repeatCount;
        
        // 0 and negatives other than -1 are rejected before any field changes.
        if ((repeatCount <= 0) && (repeatCount != REPEAT_INFINITE)) {
            throw new IllegalArgumentException();
        }
        this.repeatCount = repeatCount;
        // Resetting the frame counter restarts the repeat accounting under the new count.
        frameCounter = 0;
        callWidgetChanged(REPEAT_COUNT_CHANGE, new Integer(oldRepeatCount));
    }

    /**
     * Starts an animation.
     */
    public void start() {
        animated = true;
        
        // The counter restarts on each start, so repeats are counted from this call.
        frameCounter = 0;
        // The delay is in tenths of a second and the timer takes milliseconds: for example, delay
        // 3 gives 300 ms.
        timerSpec.setDelayTime(delay * 100);
        timerSpec.setRepeat(true);
        try {
            TVTimer.getTimer().scheduleTimerSpec(timerSpec);
        } catch (TVTimerScheduleFailedException e) {
            // If scheduling fails the animation is reported as not running, and no exception
            // reaches the caller.
            animated = false;
        }
    }

    /**
     * Stops the animation.
     */
    public void stop() {
        // The animated check keeps deschedule from being called for a spec that was never
        // scheduled.
        if (animated) {
            animated = false;
            TVTimer.getTimer().deschedule(timerSpec);
        }
    }
    
    /**
     * Read the position of animation.
     * @param animation HStaticAnimation.
     * @return the position of animation.
     */
    static int readPosition(final HStaticAnimation animation) {
        return animation.position;
    }
    
    /**
     * Read the step of animation.
     * @param animation HStaticAnimation.
     * @return the step of animation.
     */
    static int readStep(final HStaticAnimation animation) {
        return animation.step;
    }
    
    /**
     * Read the playmode of animation.
     * @param animation HStaticAnimation.
     * @return the playmode of animation.
     */
    static int readPlayMode(final HStaticAnimation animation) {
        return animation.playMode;
    }
    
    /**
     * write the step of animation.
     * @param animation HStaticAnimation.
     * @param newStep int step of animation
     * @return step of animation.
     */
    static int writeStep(final HStaticAnimation animation, final int newStep) {
        animation.step = newStep;
        return newStep;
    }
    
    /**
     * Read repeatCount of animation.
     * @param animation HStaticAnimation.
     * @return repeatCount
     */
    static int readRepeatCount(final HStaticAnimation animation) {
        return animation.repeatCount;
    }
    
    /**
     * Increment frameCounter.
     * @param animation HStaticAnimation.
     * @return frameCounter before update.
     */
    static int nextFrame(final HStaticAnimation animation) {
        // This returns the value before the increment; the count of frames shown is the new value.
        return animation.frameCounter++;
    }
    
    /**
     * Read frameCounter of animation.
     * @param animation HStaticAnimation.
     * @return frameCounter
     */
    static int readFrame(final HStaticAnimation animation) {
        return animation.frameCounter;
    }
}
