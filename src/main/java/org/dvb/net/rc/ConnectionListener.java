/*
 * Event listener with one callback that receives a ConnectionRCEvent.
 */
package org.dvb.net.rc;

import java.util.EventListener;

public interface ConnectionListener extends EventListener {

	void connectionChanged(ConnectionRCEvent e);

}
