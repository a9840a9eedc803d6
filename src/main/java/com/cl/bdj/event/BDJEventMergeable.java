package com.cl.bdj.event;

/**
 * An event that may be folded into the queue's last entry; merge returns true when it was.
 */
public interface BDJEventMergeable {
	/**
	 * Called on the queue's last entry with the newly posted event; true means next gets no entry
	 * of its own.
	 */
	boolean merge(BDJEventMergeable next);
}
