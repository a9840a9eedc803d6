// A remote interface whose method does not declare RemoteException: no stub can be made for it (Ixc).
package appxlet;

import java.rmi.Remote;

public interface Faulty extends Remote {
	/**
	 * get lacks throws RemoteException, so the importer's lookup of "faulty" must throw
	 * RemoteException.
	 */
	int get();
}
