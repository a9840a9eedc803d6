/*
 * Hands out one TitleSelectionImp, created with the factory, as the only service context. Creating
 * another is refused after a permission check, lookup by XletContext requires a MainXletContext,
 * and listing returns an empty array instead of failing when access permission is denied.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.MainXletContext;

import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextPermission;
import javax.tv.xlet.XletContext;

public class ServiceContextFactoryImp extends ServiceContextFactory {
	private ServiceContext[] contexts = new ServiceContext[1];
	public ServiceContextFactoryImp () {
		contexts[0] = new TitleSelectionImp();
	}
	
	/**
	 * Only one ServiceContext exists. Always throws a InsufficientResourcesException.
	 */
	public ServiceContext createServiceContext()
			throws InsufficientResourcesException {
		// A caller without create permission gets SecurityException from this check before
		// reaching the throw below.
		System.getSecurityManager().checkPermission(new ServiceContextPermission("create", "own"));
		throw new InsufficientResourcesException("there shall be only one ServiceContext");
	}
	
	public ServiceContext getServiceContext(XletContext ctx) throws ServiceContextException {
		if (null == ctx) {
			throw new NullPointerException();
		}
		
		if (!(ctx instanceof MainXletContext))
		{
			throw new ServiceContextException("not a correct XletContext");
		}
		// The null and type checks run before the permission check, so a wrong context fails with
		// ServiceContextException whatever the caller's permissions.
		System.getSecurityManager().checkPermission(new ServiceContextPermission("access", "own"));
		return contexts[0];
	}
	
	public ServiceContext[] getServiceContexts() {
		try {
			System.getSecurityManager().checkPermission(new ServiceContextPermission("access", "own"));
		} catch (SecurityException e) {
			return new ServiceContext[0];
		}
		return contexts;
	}
}
