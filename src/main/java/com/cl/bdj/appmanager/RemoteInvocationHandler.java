/*
 * Proxy handler for cross-xlet calls. Each invocation runs the target method on a new thread in
 * the owning xlet's thread group and waits for that thread to end. It then returns the result or
 * rethrows the failure to the caller.
 */
package com.cl.bdj.appmanager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

final class RemoteInvocationHandler implements InvocationHandler {
	private final IxcRegistryImpl registry;
	public RemoteTarget target = null;

	public RemoteInvocationHandler(IxcRegistryImpl registry, RemoteTarget target) {
		this.registry = registry;
		this.target = target;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Calls on an object whose owning context is null or disposed fail at once with a
		// RemoteException.
		if(null != target.context && !target.context.isDisposed()) {
			RemoteMethod remoteMethod = new RemoteMethod(this, method, target.context, args);
			Thread thread = new Thread(this.target.threadGroup, remoteMethod, "Remote Method runner");
			thread.start();
			// join blocks the caller until the runner thread ends, however long the remote method
			// takes.
			thread.join();

			// If the runner did not mark the call finished, the caller gets a RemoteException
			// rather than a result.
			if (!remoteMethod.finished) {
				throw new RemoteException("remote method terminate, receiver xlet is destoryed during execution");
			} else if (remoteMethod.failure != null) {
				// Reflection wraps the method's own exception in InvocationTargetException, so it
				// is unwrapped here and the caller sees what the method actually threw.
				if (remoteMethod.failure instanceof InvocationTargetException) {
					throw ((InvocationTargetException) remoteMethod.failure).getTargetException();
				} else {
					throw remoteMethod.failure;
				}
			} else {
				return remoteMethod.result;
			}
		}
		else {
			throw new RemoteException("object owner has been destoryed");
		}
	}

	/**
	 * Static accessor for the registry the handler was built with.
	 */
	static IxcRegistryImpl getRegistry(RemoteInvocationHandler handler) {
		return handler.registry;
	}
}
