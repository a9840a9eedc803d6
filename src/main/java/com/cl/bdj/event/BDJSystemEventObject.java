package com.cl.bdj.event;

/**
 * Event for the system queue (BDJEventQueue.postSystemEvent).
 */
public interface BDJSystemEventObject extends BDJEventObject {
}
