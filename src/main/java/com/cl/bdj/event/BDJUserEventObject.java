package com.cl.bdj.event;

/**
 * Event for an xlet's own queue (BDJEventQueue.postEvent).
 */
public interface BDJUserEventObject extends BDJEventObject {
}
