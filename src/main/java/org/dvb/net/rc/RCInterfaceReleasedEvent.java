/*
 * Resource status event for a released interface, keeping its own reference to the source, which
 * getSource returns.
 */
package org.dvb.net.rc;

import org.davic.resources.ResourceStatusEvent;

public class RCInterfaceReleasedEvent extends ResourceStatusEvent {

	private Object source;

	public RCInterfaceReleasedEvent(Object source) {
		super(source);
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
