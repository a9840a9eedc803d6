/*
 * Singleton manager that hands out interfaces. Each lookup returns a fresh RCInterface whatever
 * destination, socket or connection is passed, and listener registration does nothing.
 */
package org.dvb.net.rc;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URLConnection;

import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;

public class RCInterfaceManager implements ResourceServer {

	private static Object lock = new Object();
	private static RCInterfaceManager instance = null;

	public static RCInterfaceManager getInstance() {
		// Creation happens under a static lock so concurrent first calls build only one instance.
		synchronized(lock) {
			if ( null == instance ) {
				instance = new RCInterfaceManager();
			}
		}

		return instance;
	}

	/**
	 * Package-private, so code outside this package obtains the manager through getInstance.
	 */
	RCInterfaceManager() {

	}

	public void addResourceStatusEventListener(ResourceStatusListener listener) {
	}

	public RCInterface getInterface(InetAddress dest) {

		return new RCInterface();
	}

	public RCInterface getInterface(Socket socket) {

		return new RCInterface();
	}

	public RCInterface getInterface(URLConnection urlConnection) {

		return new RCInterface();
	}

	public RCInterface[] getInterfaces() {

		// Always a one-element array holding a newly created interface.
		return new RCInterface[] {new RCInterface() };
	}

	public void removeResourceStatusEventListener(ResourceStatusListener listener) {

	}

}
