/*
 * An event object whose callEvent and release both return without doing anything.
 */
package com.cl.bdj.event;

final class EmptyEventObject implements BDJEventObject {
	
	EmptyEventObject() {}
    
	public void callEvent() {}

	public void release() {}

	
}
