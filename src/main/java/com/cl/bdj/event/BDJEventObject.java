package com.cl.bdj.event;

/**
 * Event run by a BDJEventQueue: callEvent on the queue's thread, then release.
 */
public interface BDJEventObject {
	/**
	 * Runs on the queue's thread, so a long call delays every later event on that queue.
	 */
	void callEvent();

	void release();
}
