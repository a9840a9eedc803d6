/*
 * Permission whose implies matches only other instances of this class by name, with a star acting
 * as a prefix wildcard.
 */
package org.dvb.net.rc;

import java.security.BasicPermission;
import java.security.Permission;

public class RCPermission extends BasicPermission{

	public RCPermission(String name) {
		super(name);
	}

	public RCPermission(String name, String actions) {
		super(name, actions);
	}


	public boolean implies(Permission permission) {
		if (!(permission instanceof RCPermission)) {
			return false;
		}
		String name = getName();
		// Example: "dial*" is cut to "dial" and implies "dial:9"; text after the star is ignored.
		// Without a star, names must match exactly.
		int pos = name.indexOf('*');
		if (pos >= 0) {
			name = name.substring(0,pos);
		} else {
			return name.equals(permission.getName());
		}
		String permName = permission.getName();
		if (permName.startsWith(name)) {
			return true;
		}
		return false;
	}

}
