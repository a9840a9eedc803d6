package com.cl.bdj.tv.media;

import javax.media.Time;
import javax.media.TimeBase;

/**
 * TimeBase on the system's monotonic clock.
 */
public class SystemTimeBase implements TimeBase {

	public Time getTime() {
		return new Time(getNanoseconds());
	}

	public long getNanoseconds() {
		// nanoTime starts from an arbitrary origin. Only differences between readings mean
		// anything, not the time of day.
		return System.nanoTime();
	}
}
