/*
 * Runs one permission check as a PrivilegedAction. Unless the registry says to ignore security, it
 * passes the stored permission to BDJSecurityManager.enforcePermission; with debug logging on, a
 * SecurityException is logged with the permission before being rethrown.
 */
package com.cl.bdj.jar;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.security.Permission;
import java.security.PrivilegedAction;

final class PermissionCheckAction implements PrivilegedAction
{
	private Permission permission;
	private final Permission originalPermission;
	private final BDJSecurityManager manager;
	
	PermissionCheckAction(final BDJSecurityManager manager, final Permission perm) {
		this.manager = manager;
		this.originalPermission = perm;
		this.permission = this.originalPermission;
	}
	
	@Override
	public final Object run() {
		if (false == RegistryHelper.isIgnoreSecurity()) {
			if (false == RegistryHelper.isDebugLogEnabled()) {
                BDJSecurityManager.enforcePermission(this.manager, this.permission);
			}
			else {
				try {
					BDJSecurityManager.enforcePermission(this.manager, this.permission);
				}
				catch (SecurityException e) {
					BDJTrace.info("SecurityException for perm = " + this.permission);
					throw e;
				}
			}
	    }
		// The result carries nothing; a denial shows only as the exception.
		return null;
	}
}
