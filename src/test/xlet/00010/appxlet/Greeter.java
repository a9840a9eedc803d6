// Remote interface of the inter-xlet communication test (Ixc).
package appxlet;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Greeter extends Remote {
	/**
	 * greet declares RemoteException, so it can be called from another xlet.
	 */
	String greet(String name) throws RemoteException;
}
