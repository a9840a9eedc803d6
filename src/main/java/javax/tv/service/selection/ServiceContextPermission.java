/*
 * Named permission with an action string, where * in the name or in the actions works as a
 * wildcard in implies. Both values are kept in fields, and equals compares them exactly.
 */
package javax.tv.service.selection;

import java.security.BasicPermission;
import java.security.Permission;

public final class ServiceContextPermission extends BasicPermission {
	private String actions = null;
	private String permissionName = null;

	// constructor
	public ServiceContextPermission(String name, String actions) {
		super(name, actions);
		// BasicPermission rejects a null or empty name before this check runs, so this branch
		// mainly catches null actions.
		if (name != null && actions != null) {
			this.permissionName = name;
			this.actions = actions;
		} else {
			throw new NullPointerException();
		}
	}

	public final boolean equals(Object obj) {
		if (obj instanceof ServiceContextPermission) {
			ServiceContextPermission per = (ServiceContextPermission) obj;
			if (permissionName.equals(per.permissionName) && actions.equals(per.actions)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public final String getActions() {
		return this.actions;
	}

	public final int hashCode() {
		// Every instance hashes to 0, which keeps hashCode consistent with equals for any pair.
		return 0;
	}

	public final boolean implies(Permission per) {
		if (per != null) {
			boolean flag = false;
			if (per instanceof ServiceContextPermission) {
				ServiceContextPermission ser = (ServiceContextPermission) per;
				// Example: name * with actions * implies every ServiceContextPermission. Name N
				// with actions A implies only name N with actions A. Other permission types give
				// false, and a null argument throws.
				if (permissionName.equals("*") || permissionName.equals(ser.permissionName)) {
					if (actions.equals("*") || actions.equals(ser.actions)) {
						flag = true;
					}
				}
			}
			return flag;
		} else {
			throw new NullPointerException();
		}
	}
}
