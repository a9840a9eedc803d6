package org.bluray.vfs;

import java.security.BasicPermission;

/**
 * Permission to update the virtual file system.
 */
public class VFSPermission extends BasicPermission {

	public VFSPermission(String name) {
		super(name);
	}

	/**
	 * The actions string is not passed on; only the name is kept.
	 */
	public VFSPermission(String name, String actions) {
		super(name);
	}
}
