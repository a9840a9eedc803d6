/*
 * Stores a time as a long count of nanoseconds. The seconds constructor multiplies by ONE_SECOND
 * and truncates toward zero, so 1.5 s becomes 1500000000 ns and 1e-10 s becomes 0.
 */
package javax.media;

/**
 * A media time in nanoseconds.
 */
public class Time {

	public static final long ONE_SECOND = 1000000000L;

	protected long nanoseconds;

	public Time(long nano) {
		nanoseconds = nano;
	}

	public Time(double seconds) {
		nanoseconds = secondsToNanoseconds(seconds);
	}

	protected long secondsToNanoseconds(double seconds) {
		return (long) (seconds * ONE_SECOND);
	}

	public long getNanoseconds() {
		return nanoseconds;
	}

	public double getSeconds() {
		return nanoseconds / (double) ONE_SECOND;
	}

	public String toString() {
		return getClass().getName() + "[" + nanoseconds + "ns]";
	}
}
