/*
 * scheduleTimerSpec turns each spec into an entry with an absolute start time in milliseconds,
 * links it into the sorted list, and starts the daemon thread on first use. deschedule unlinks
 * every entry holding that spec. Both methods run under the timer's lock and wake the thread. The
 * thread removes the due head, reinserts it if it repeats, and calls the listeners after leaving
 * the lock, so a listener can schedule or deschedule without blocking.
 */
package com.cl.bdj.tv.util;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import javax.tv.util.TVTimer;
import javax.tv.util.TVTimerSpec;

/**
 * The platform's TVTimer: one thread fires the scheduled specs from a list kept in start time order.
 */
public final class TVTimerImpl extends TVTimer implements Runnable {
	private static final long GRANULARITY = 10;
	private static final long MIN_REPEAT_INTERVAL = 40;

	private TimerEntry head = null;
	private Thread thread = null;

	public synchronized TVTimerSpec scheduleTimerSpec(TVTimerSpec spec) {
		if (spec == null)
			throw new NullPointerException();
		TimerEntry entry = new TimerEntry();
		entry.spec = spec;
		entry.repeating = spec.isRepeat();
		// A repeating spec is spaced at least 40 ms apart, so a spec asking to repeat every 10 ms
		// runs every 40 ms.
		entry.interval = Math.max(spec.getTime(), entry.repeating ? MIN_REPEAT_INTERVAL : 0);
		entry.startTime = spec.isAbsolute() ? spec.getTime() : System.currentTimeMillis() + spec.getTime();
		insert(entry);
		if (thread == null) {
			thread = new Thread(MainXletContext.getBaseThreadGroup(), this, "TVTimer");
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
		return spec;
	}

	public synchronized void deschedule(TVTimerSpec spec) {
		TimerEntry prev = null;
		for (TimerEntry e = head; e != null; e = e.next) {
			if (e.spec == spec) {
				if (prev == null)
					head = e.next;
				else
					prev.next = e.next;
			} else {
				prev = e;
			}
		}
		notifyAll();
	}

	public long getGranularity() {
		return GRANULARITY;
	}

	public long getMinRepeatInterval() {
		return MIN_REPEAT_INTERVAL;
	}

	private void insert(TimerEntry entry) {
		if (head == null || entry.startTime < head.startTime) {
			entry.next = head;
			head = entry;
			return;
		}
		TimerEntry e = head;
		while (e.next != null && e.next.startTime <= entry.startTime)
			e = e.next;
		entry.next = e.next;
		e.next = entry;
	}

	public void run() {
		while (true) {
			TimerEntry due;
			synchronized (this) {
				long now = System.currentTimeMillis();
				if (head == null || head.startTime > now) {
					try {
						// With an empty list, wait(0) blocks until a schedule or deschedule call
						// notifies. Otherwise the wait ends when the head falls due or the list
						// changes, and the loop then checks again.
						wait(head == null ? 0 : head.startTime - now);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				due = head;
				head = due.next;
				due.next = null;
				// rescheduled before its listeners run, so that they can deschedule it
				if (due.repeating) {
					// A regular spec keeps its grid. For example, an entry due at 1000 with
					// interval 40 that is handled at 1015 next runs at 1040, while an irregular
					// one would run at 1055.
					due.startTime = (due.spec.isRegular() ? due.startTime : now) + due.interval;
					insert(due);
				}
			}
			try {
				due.spec.notifyListeners(this);
			} catch (Throwable t) {
				BDJTrace.error("TVTimer listener failed: " + t);
			}
		}
	}
}
