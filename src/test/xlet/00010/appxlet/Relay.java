// Remote interface of the inter-xlet communication test (Ixc) whose method returns a remote object.
package appxlet;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Relay extends Remote {
	/**
	 * Returns a remote object, so the importer receives a Greeter it can call (bit 16).
	 */
	Greeter greeter() throws RemoteException;
}
