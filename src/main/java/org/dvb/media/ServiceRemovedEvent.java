/*
 * Stop event for a removed service, optionally naming the affected stream; the superclass gets a
 * null media time.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.MediaLocator;
import javax.media.StopEvent;

public class ServiceRemovedEvent extends StopEvent {

	private MediaLocator stream=null;
	/**
	 * This form passes zero for all three states and leaves the stream null, so getStream returns
	 * null.
	 */
	public ServiceRemovedEvent(Controller from){
		super(from, 0, 0, 0, null);
	}
	
	public ServiceRemovedEvent(Controller from, int previous,
						   int current,
						   int target, MediaLocator stream) {
		super(from, previous, current, target, null);
		this.stream=stream;
	}
	
	public MediaLocator getStream(){
		return stream;
	}
}
