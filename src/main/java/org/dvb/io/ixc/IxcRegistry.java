/*
 * Offers the inter-xlet communication registry as static methods; each one fetches the instance
 * from IxcRegistryImpl.getInstance() on every call and passes its arguments along unchanged, so
 * this class holds no state and sets no call order of its own.
 */
package org.dvb.io.ixc;

import com.cl.bdj.appmanager.IxcRegistryImpl;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

/**
 * Implementation of the DVB IxcRegistry class.
 */
public class IxcRegistry {
	/*
	 * (non-Javadoc)
	 *
	 * @see org.dvb.io.ixc.IxcRegistry#bind(javax.tv.xlet.XletContext,
	 *      java.lang.String, java.rmi.Remote)
	 */
	public static void bind(XletContext xcn, String name, Remote obj)
			throws AlreadyBoundException {
		// Any AlreadyBoundException from the implementation reaches the caller as is; nothing is
		// checked here first.
		IxcRegistryImpl.getInstance().bind(xcn, name, obj);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.dvb.io.ixc.IxcRegistry#list(javax.tv.xlet.XletContext)
	 */
	public static String[] list(XletContext xcn) {
		// The array comes straight from the implementation and is neither copied nor filtered
		// here.
		return IxcRegistryImpl.getInstance().list(xcn);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.dvb.io.ixc.IxcRegistry#lookup(javax.tv.xlet.XletContext,
	 *      java.lang.String)
	 */
	public static Remote lookup(XletContext xcn, String name)
			throws NotBoundException, RemoteException {
		// NotBoundException and RemoteException from the implementation both pass through to the
		// caller.
		return IxcRegistryImpl.getInstance().lookup(xcn, name);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.dvb.io.ixc.IxcRegistry#rebind(javax.tv.xlet.XletContext,
	 *      java.lang.String, java.rmi.Remote)
	 */
	public static void rebind(XletContext xcn, String name, Remote obj) {
		// Unlike bind, this declares no checked exception, so callers need no handler for a name
		// that is already bound.
		IxcRegistryImpl.getInstance().rebind(xcn, name, obj);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.dvb.io.ixc.IxcRegistry#unbind(javax.tv.xlet.XletContext,
	 *      java.lang.String)
	 */
	public static void unbind(XletContext xcn, String name)
			throws NotBoundException {
		// NotBoundException from the implementation passes through unchanged.
		IxcRegistryImpl.getInstance().unbind(xcn, name);
	}
}
