/*
 * Event holding a source object, a media time and an event identifier, set once by the constructor
 * and read back through getters.
 */
package org.davic.media;

import java.util.EventObject;

public class MediaTimeEvent extends EventObject {

	private long eventTime = 0;
	private int eventId = 0;
	private Object source = null;
	
	public MediaTimeEvent(Object source, long eventTime, int eventId){
		// EventObject throws IllegalArgumentException for a null source, so a source must be
		// given.
		super(source);
		this.source = source;
		this.eventTime = eventTime;
		this.eventId = eventId;
	}

	public int getEventId() {
		return eventId;
	}

	public long getEventTime() {
		return eventTime;
	}

	public Object getSource() {
		return source;
	}
}
