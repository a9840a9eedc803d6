/*
 * Ties a Remote object to the xlet context and thread group that are current when it is created,
 * so later calls on it can run in the owner's group.
 */
package com.cl.bdj.appmanager;

import java.rmi.Remote;

final class RemoteTarget {
	final Remote remote;
	final MainXletContext context;
	final ThreadGroup threadGroup;

	public RemoteTarget(IxcRegistryImpl registry, Remote remote) {
		this.remote = remote;
		this.context = MainXletContext.getCurrentContext();	
		this.threadGroup = MainXletContext.getCurrentContext().getThreadGroup();
	}
}
