/*
 * Record for one timer's spec, start time, interval and flags, chained through next.
 */
package com.cl.bdj.tv.util;

import javax.tv.util.TVTimerSpec;

final class TimerEntry {
	public TimerEntry next;
	public TVTimerSpec spec;
	public boolean active;
	public boolean repeating;
	public long startTime;
	public long interval;
}
