/*
 * Reports media time against a TimeBase, starts at a time-base instant, stops, and exposes a rate.
 * RESET is a Time of Long.MAX_VALUE nanoseconds.
 */
package javax.media;

/**
 * Maps a TimeBase to media time.
 */
public interface Clock {

	Time RESET = new Time(Long.MAX_VALUE);

	void setTimeBase(TimeBase master) throws IncompatibleTimeBaseException;

	void syncStart(Time at);

	void stop();

	void setStopTime(Time stopTime);

	Time getStopTime();

	void setMediaTime(Time now);

	Time getMediaTime();

	long getMediaNanoseconds();

	Time getSyncTime();

	TimeBase getTimeBase();

	Time mapToTimeBase(Time t) throws ClockStoppedException;

	float getRate();

	float setRate(float factor);
}
