package org.dvb.net.rc;

import java.util.EventObject;

/**
 * Base of the events about the connection state of a ConnectionRCInterface.
 */
public class ConnectionRCEvent extends EventObject {

	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public ConnectionRCEvent(ConnectionRCInterface source) {
		super(source);
	}

}
