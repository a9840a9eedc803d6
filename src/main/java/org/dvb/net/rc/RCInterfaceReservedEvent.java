/*
 * Resource status event for a reserved interface, keeping its own reference to the source, which
 * getSource returns.
 */
package org.dvb.net.rc;

import org.davic.resources.ResourceStatusEvent;

public class RCInterfaceReservedEvent extends ResourceStatusEvent {

	private Object source;

	public RCInterfaceReservedEvent(Object source) {
		super(source);
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
