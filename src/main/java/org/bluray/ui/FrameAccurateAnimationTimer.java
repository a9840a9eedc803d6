package org.bluray.ui;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import javax.media.Time;

/**
 * Start and stop window for an animation. getInstance guarantees both times are non-null and start
 * is strictly earlier than stop.
 */
public class FrameAccurateAnimationTimer {

    /**
     * debugging enabled.
     */
    private final boolean debugEnabled = RegistryHelper.isDumpFAACommand();

    /**
     * Start time.
     */
    private Time startTime;

    /**
     * Stop time.
     */
    private Time stopTime;

    /**
     * get the new instance of FrameAccurateAnimationTimer.
     *
     * @param startTime
     *            the start time
     * @param stopTime
     *            the stop time
     * @return the instance of FrameAccurateAnimationTimer
     * @throws java.lang.IllegalArgumentException
     *             when a time is null or startTime is not earlier than stopTime
     */
    public static FrameAccurateAnimationTimer getInstance(Time startTime,
            Time stopTime) {

        if (startTime == null
                || stopTime == null
                || (startTime.getNanoseconds() >= stopTime.getNanoseconds())) {
            throw new IllegalArgumentException(
                    "illegal params to "
                            + "FrameAccurateAnimationTimer.getInstance()");
        }

        return new FrameAccurateAnimationTimer(startTime, stopTime);
    }

    /**
     * create new instance of this class.
     * @param startTime the start time
     * @param stopTime the stop time
     */
    private FrameAccurateAnimationTimer(Time startTime, Time stopTime) {
        // The Time objects are stored as passed. cloneParameters builds new Time objects when a
        // copy must be independent.
        this.startTime = startTime;
        this.stopTime = stopTime;
        if (this.debugEnabled) {
            BDJTrace.info("Start:" + startTime.getNanoseconds() + ", Stop:"
                    + stopTime.getNanoseconds());
        }
    }

    /**
     * get the Start Time instance.
     * @return the start time
     */
    public Time getStartTime() {
        // Each read is traced when dumping is enabled, including the reads startAnimation makes on
        // every start.
        if (this.debugEnabled) {
            BDJTrace.info("" + this.startTime.getNanoseconds());
        }

        return this.startTime;
    }

    /**
     * get the Stop Time instance.
     * @return the stop time
     */
    public Time getStopTime() {
        if (this.debugEnabled) {
            BDJTrace.info("" + this.stopTime.getNanoseconds());
        }

        return this.stopTime;

    }

    /**
     * return String.
     * @return the string
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("StartTime:");
        buf.append(this.startTime.getNanoseconds());
        buf.append(", StopTime:");
        buf.append(this.stopTime.getNanoseconds());

        return buf.toString();
    }
}
