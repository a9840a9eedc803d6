/*
 * Connection interface that also serves as a resource proxy, but every operation is a no-op:
 * connecting, listeners, targets, reservation and release change no state.
 */
package org.dvb.net.rc;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

public class ConnectionRCInterface extends RCInterface implements ResourceProxy {

	protected ConnectionRCInterface() {

	}

	public void addConnectionListener(ConnectionListener listener) {

	}

	public void connect() {

	}

	public void disconnect() {

	}

	public ResourceClient getClient() {

		// No client is tracked, so this is always null.
		return null;
	}

	public int getConnectedTime() {

		// No connection is timed; zero is always returned, as is the setup estimate below.
		return 0;
	}

	public ConnectionParameters getCurrentTarget() throws IncompleteTargetException {

		// No target is ever stored, so every call throws IncompleteTargetException.
		IncompleteTargetException e = new IncompleteTargetException();
		throw e;
	}

	public float getSetupTimeEstimate() {

		return 0;
	}

	public boolean isConnected() {

		//Assume that it's a always ready connection.
		return true;
	}

	public void release() {

	}

	public void removeConnectionListener(ConnectionListener listener) {

	}

	public void reserve(ResourceClient client, Object requestData) {
	}

	public void setTarget(ConnectionParameters params) {

	}

	public void setTargetToDefault() {

	}

}
