/*
 * Abstract AWT component for frame-accurate animations whose native side is driven through
 * FAAManager by an integer id held in faaId. Until package code assigns that id it stays -1, and
 * most getters then return zero or null while start and stop do nothing. Starting can be gated by
 * a timer window checked against the media time of the first started playlist player. The default
 * frame rate lives in FAAManager and is shared by all instances; destroy releases subclass
 * resources and unregisters the object from the xlet context captured at construction, once.
 */
package org.bluray.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.FAAManager;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.Graphics;

import javax.media.Player;
import javax.media.Time;

public abstract class FrameAccurateAnimation extends Component {

    /**
     * frame rate 23.976.
     */
    public static final float FRAME_RATE_23_976 = 23.976f;

    /**
     * frame rate 29.97.
     */
    public static final float FRAME_RATE_29_97 = 29.97f;

    /**
     * frame rate 24.
     */
    public static final float FRAME_RATE_24 = 24f;

    /**
     * frame rate 59.94.
     */
    public static final float FRAME_RATE_59_94 = 59.94f;

    /**
     * frame rate 25.
     */
    public static final float FRAME_RATE_25 = 25f;

    /**
     * frame rate 50.
     */
    public static final float FRAME_RATE_50 = 50f;

    /**
     * debugging enabled.
     */
    private final boolean debugEnabled;

    /**
     * thread priority.
     */
    private int threadPriority = Thread.NORM_PRIORITY;

    /**
     * xlet context.
     */
    private MainXletContext xletContext;

    /**
     * indicating whether the FAA is destroyed or not.
     */
    /* package */boolean destroyed = false;

    /**
     * FAA id.
     */
    int faaId = -1;

    /**
     * parameters for animation.
     */
    AnimationParameters params;

    /**
     * getter for the default frame rate.
     * @return the default frame rate
     */
    public static final float getDefaultFrameRate() {
        // The value is kept by the FAAManager singleton, so it is shared by every animation rather
        // than stored per instance.
        return FAAManager.getInstance().getDefaultFrameRate();
    }

    /**
     * setter for the default frame rate.
     * @param frameRate the frame rate
     * @return false if the specified rate is invalid
     */
    public static boolean setDefaultFrameRate(float frameRate) {
        boolean ret = false;
        // Only five rates are accepted and FRAME_RATE_50 is not among them, so 50f returns false
        // without reaching FAAManager. The test is exact float equality: 24000f / 1001f evaluates
        // to about 23.976024f, which differs from 23.976f and is rejected.
        if (frameRate == FRAME_RATE_23_976
                || frameRate == FRAME_RATE_24
                || frameRate == FRAME_RATE_25
                || frameRate == FRAME_RATE_29_97
                || frameRate == FRAME_RATE_59_94) {

            ret = FAAManager.getInstance().setDefaultFrameRate(frameRate);
            // A refusal from FAAManager is only traced and the method still returns true, so the
            // result reports just whether the rate was one of the accepted five.
            if (!ret) {
                BDJTrace.error("setDefaultFrameRate() failed");
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * clone the animation parameters. <br>
     * this method is for internal use only.
     *
     * @param srcParams
     *            the animation parameters for duplicating
     * @return the new clone parameter
     * @throws java.lang.CloneNotSupportedException
     *             when clone is not supported
     */
    static AnimationParameters cloneParameters(AnimationParameters srcParams)
            throws java.lang.CloneNotSupportedException {

        // Builds a deep copy: the timer is rebuilt from fresh Time objects through getInstance,
        // which checks start before stop again, and the repeat-count array is cloned so later
        // edits to either copy stay separate. The remaining fields are copied by plain assignment.
        AnimationParameters newParams = new AnimationParameters();

        // clone faaTimer
        newParams.faaTimer = null;
        if (srcParams.faaTimer != null) {
            Time startTime = srcParams.faaTimer.getStartTime();
            Time stopTime = srcParams.faaTimer.getStopTime();

            Time newStartTime = new Time(startTime.getNanoseconds());
            Time newStopTime = new Time(stopTime.getNanoseconds());

            newParams.faaTimer = FrameAccurateAnimationTimer.getInstance(
                    newStartTime, newStopTime);
        }

        // clone lockedToVideo
        newParams.lockedToVideo = srcParams.lockedToVideo;

        // clone repeatCount
        newParams.repeatCount = null;
        if (srcParams.repeatCount != null) {
            // Cloning an int array copies its values, so the copy shares no elements with the
            // source.
            newParams.repeatCount = srcParams.repeatCount.clone();
        }

        // clone scaleFactor
        newParams.scaleFactor = srcParams.scaleFactor;

        // clone threadPriority
        newParams.threadPriority = srcParams.threadPriority;

        return newParams;
    }

    /**
     * created the FAA instance.
     */
    public FrameAccurateAnimation() {
        // The context current at construction is kept; destroy unregisters from this one, not from
        // whatever context is current when destroy runs.
        this.xletContext = MainXletContext.getCurrentContext();
        this.debugEnabled = RegistryHelper.isDumpFAACommand();
    }

    /**
     * destroy this FAA.
     */
    public synchronized void destroy() {
        if (debugEnabled) {
            BDJTrace.info("Is destroyed = " + destroyed);
        }
        // The flag, checked and set under the object lock, makes destroy run its body once; later
        // calls only log. Resources are released before the object leaves the container, and the
        // context is cleared last because the removal still needs it.
        if (!destroyed) {
            destroyed = true;
            releaseResources();
            this.xletContext.getFAAContainer().removeFAAObject(this);
            this.xletContext = null;
        }
    }

    /**
     * getter for the completed frame count.
     * @return the completed frame count.
     */
    public long getCompletedFrameCount() {
        long result;
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        // With no id, 0 is returned without asking FAAManager.
        if (faaId == -1) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1, return 0");
            }
            return 0L;
        }

        result = FAAManager.getInstance().getCompletedFrameCount(faaId);
        if (this.debugEnabled) {
            BDJTrace.info("result = " + result);
        }
        return result;
    }

    /**
     * getter for the frame rate.
     * @return the frame rate
     */
    public float getFrameRate() {
        float result = 0.0f;
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        if (faaId == -1) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1, return 0");
            }
            return 0f;
        }

        // The disc's frame rate is used only while a playlist player is in the Started state; a
        // paused or absent player yields the shared default rate.
        Player jmfPlayer = getActiveVideoPlayer();
        if (jmfPlayer == null) {
            result = FrameAccurateAnimation.getDefaultFrameRate();
            if (this.debugEnabled) {
                BDJTrace.info("player is null, result default rate = " + result);
            }
            return result;
        }

        int frameRate = BDJTitleInfoHelper.getPrimaryVideoFrameRate();

        // Maps the title-info frame rate code onto the public float constants; any code not listed
        // falls back to the shared default.
        switch (frameRate) {
        case BDJTitleInfoHelper.BDROM_FR_23:
            if (this.debugEnabled) {
                BDJTrace.info("return 1");
            }
            result = FRAME_RATE_23_976;
            break;
        case BDJTitleInfoHelper.BDROM_FR_24:
            if (this.debugEnabled) {
                BDJTrace.info("return 2");
            }
            result = FRAME_RATE_24;
            break;
        case BDJTitleInfoHelper.BDROM_FR_25:
            if (this.debugEnabled) {
                BDJTrace.info("return 3");
            }
            result = FRAME_RATE_25;
            break;
        case BDJTitleInfoHelper.BDROM_FR_29:
            if (this.debugEnabled) {
                BDJTrace.info("return 4");
            }
            result = FRAME_RATE_29_97;
            break;
        case BDJTitleInfoHelper.BDROM_FR_50:
            if (this.debugEnabled) {
                BDJTrace.info("return 6");
            }
            result = FRAME_RATE_50;
            break;
        case BDJTitleInfoHelper.BDROM_FR_59:
            if (this.debugEnabled) {
                BDJTrace.info("return 7");
            }
            result = FRAME_RATE_59_94;
            break;
        default:
            result = FrameAccurateAnimation.getDefaultFrameRate();
            if (this.debugEnabled) {
                BDJTrace.info("Unknown rate, result default rate = " + result);
            }
        }
        return result;
    }

    /**
     * returns the graphics context of this component.
     *
     * @return graphics of this component
     */
    public Graphics getGraphics() {
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        return super.getGraphics();
    }

    /**
     * getter for the repeat count.
     * @return the repeat count
     * @throws java.lang.CloneNotSupportedException the clone not supported exception
     */
    public int[] getRepeatCounts() throws java.lang.CloneNotSupportedException {
        int[] result = null;
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        // Null means either no id yet or no repeat counts set. Once faaId is assigned, params must
        // be non-null, since this and several other methods dereference it.
        if (faaId == -1 || params.repeatCount == null) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1 or m_params.repeatCount = null, return null");
            }
            return null;
        }

        // A clone is returned so the caller cannot change the stored counts.
        result = params.repeatCount.clone();

        if (this.debugEnabled) {
            for (int i = 0; i < result.length; i++) {
                BDJTrace.info("Result<" + i + ">" + ":" + result[i]);
            }
        }
        return result;
    }

    /**
     * getter for the thread priority.
     * @return the thread priority.
     */
    public int getThreadPriority() {
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        if (faaId == -1) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1, return 0");
            }
            // Zero is below Thread.MIN_PRIORITY, which is 1, so it cannot be mistaken for a stored
            // priority.
            return 0;
        }

        if (this.debugEnabled) {
            BDJTrace.info("Result = " + threadPriority);
        }
        return threadPriority;
    }

    /**
     * index whether to animate.
     * @return true if this is animated.
     */
    public synchronized boolean isAnimated() {
        // Unlike the other methods, being destroyed is only traced here and evaluation continues.
        if (destroyed) {
            BDJTrace.error("the FAA is already destroyed: " + faaId);
        }

        if (faaId == -1) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1, return false");
            }
            return false;
        }

        if (FAAManager.getInstance().isAnimated(faaId)) {

            // When the animation is locked to video or has a timer, a native running state counts
            // only while a playlist player is started; otherwise the native state alone decides.
            if (this.params.lockedToVideo || this.params.faaTimer != null) {
                if (getActiveVideoPlayer() == null) {
                    if (this.debugEnabled) {
                        BDJTrace.info("current player is null, return false");
                    }
                    return false;

                } else {
                    if (this.debugEnabled) {
                        BDJTrace.info("current player is not null, return true");
                    }
                    return true;
                }

            } else {
                if (this.debugEnabled) {
                    BDJTrace.info("m_params.lockedToVideo = false && "
                            + "m_params.faaTimer = null, return true");
                }
                return true;
            }

        } else {
            if (this.debugEnabled) {
                BDJTrace.info("return false");
            }
            return false;
        }
    }

    /**
     * override paint(). <br>
     * this paint only logs a message when the FAA is destroyed or has no id.
     * @param graphics the graphics
     */
    public void paint(Graphics graphics) {
        // Nothing is drawn here; in the normal case the method returns silently, so drawing must
        // come from a subclass.
        if (destroyed || faaId == -1) {
            BDJTrace.info("FAA has been destroyed");
            return;
        }
    }

    /**
     * reassign the times to start and stop the animation.
     * @param faaTimer the faa timer
     */
    public synchronized void resetStartStopTime(
            FrameAccurateAnimationTimer faaTimer) {
        boolean ret = false;
        BDJAssert.doAssert((destroyed == false), "the FAA is already destroyed");

        if (faaId == -1) {
            BDJAssert.doAssert(false);
            return;
        }

        // The stored timer is replaced before FAAManager is called, so it changes even if the
        // native call fails. Passing null clears the window: 0 and 0 go to the native side, and
        // startAnimation then skips its time check.
        this.params.faaTimer = faaTimer;

        long startTime = 0L;
        long stopTime = 0L;
        if (faaTimer == null) {
            // if faaTimer is null, set to 0
            startTime = 0L;
            stopTime = 0L;
        } else {
            startTime = faaTimer.getStartTime().getNanoseconds();
            stopTime = faaTimer.getStopTime().getNanoseconds();
        }

        ret = FAAManager.getInstance().setStartStopTime(faaId, startTime,
                stopTime);
        if (!ret) {
            BDJTrace.error("FAAManager.setStartStopTime() failed");
        }

        if (this.debugEnabled) {
            // With a null timer this traces the text null.
            BDJTrace.info("NewStartTime:" + faaTimer);
        }
    }

    /**
     * override setBounds().
     * @param x the x
     * @param y the y
     * @param width the width
     * @param height the height
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Forwarded even while faaId is still -1, after the component's own bounds have been
        // updated.
        FAAManager.getInstance().setFAABounds(faaId, x, y, width, height);
        if (this.debugEnabled) {
            BDJTrace.info("x = " + x + ", y = " + y + ", width = " + width
                    + ", height = " + height);
        }
    }

    /**
     * override setLocation.
     * @param x the x
     * @param y the y
     */
    public void setLocation(int x, int y) {
        super.setLocation(x, y);
        // In standard AWT, Component.setLocation works through setBounds, so the call above also
        // runs the setBounds override before the position is forwarded here.
        FAAManager.getInstance().setFAAPosition(faaId, x, y);
        if (this.debugEnabled) {
            BDJTrace.info("x = " + x + ", y = " + y);
        }
    }

    /**
     * setter for the thread priority.
     * @param priority the priority
     */
    public void setThreadPriority(int priority) {
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        if (faaId == -1) {
            return;
        }

        // check range of priority
        if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY) {
            BDJAssert.doAssert(false);
            return;
        }

        this.threadPriority = priority;
        if (debugEnabled) {
            BDJTrace.info("priority = " + priority);
        }
    }

    /**
     * start to animate.
     */
    public synchronized void start() {
        BDJAssert.doAssert(destroyed == false, "the FAA is already destroyed");

        // The public entry point asserts the object is not destroyed and holds the lock;
        // startAnimation itself checks neither.
        startAnimation();
    }

    /**
     * stop to animate.
     */
    public synchronized void stop() {

        if (destroyed) {
            BDJTrace.error("warning : the FAA object has been destroyed");
            return;
        }

        if (faaId == -1) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1, return");
            }
            return;
        }

        if (this.debugEnabled) {
            BDJTrace.info("Try to stop FAA, id = " + faaId);
        }

        // The result of the native stop is passed to BDJAssert; a failure is not otherwise
        // reported.
        BDJAssert.doAssert(FAAManager.getInstance().stopFAA(faaId));
    }

    /**
     * get the active video player.
     * @return the active video player, or null if none is started
     */
    private static Player getActiveVideoPlayer() {
        BDJJMFPlayerImpl[] players = null;

        // Only playlist-type players are considered, and only the first of them; it must also be
        // in the Started state.
        players = BDJPlayerMgr.getInstance().getActivePlayer(BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST);
        if (players.length == 0) {
            return null;
        }

        if (players[0].getState() != Player.Started) {
            return null;
        }

        return players[0];
    }

    /**
     * release resources.
     */
    abstract void releaseResources();

    /**
     * start to animate.
     */
    void startAnimation() {

        if (faaId == -1) {
            if (this.debugEnabled) {
                BDJTrace.info("id = -1, return");
            }
            return;
        }

        // The window check applies only when a timer is set, and its bounds are inclusive. With
        // start 1,000,000,000 ns and stop 5,000,000,000 ns, a media time of 6,000,000,000 ns
        // returns without starting, and nothing in this class retries later.
        if (null != this.params.faaTimer) {
            Player videoPlayer = getActiveVideoPlayer();
            if (null == videoPlayer) {
                if (this.debugEnabled) {
                    BDJTrace.info("current player is null, return");
                }
                return;
            }

            long mediaTime = videoPlayer.getMediaNanoseconds();

            if (mediaTime < this.params.faaTimer.getStartTime()
                    .getNanoseconds()
                    || mediaTime > this.params.faaTimer.getStopTime()
                            .getNanoseconds()) {
                if (this.debugEnabled) {
                    BDJTrace.info("media time is not within defined time frame, "
                                    + "return");
                }
                return;
            }
        }

        if (this.debugEnabled) {
            BDJTrace.info("Try to start FAA, id = " + faaId);
        }

        // The result of the native start is passed to BDJAssert rather than returned to the
        // caller.
        BDJAssert.doAssert(FAAManager.getInstance().startFAA(faaId));
    }
}
