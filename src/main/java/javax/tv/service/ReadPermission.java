/*
 * Permission keyed by a locator string for reading service information. Strings that parse as a
 * BDLocator are stored in the external form BDLocator produces, and strings that do not parse are
 * kept as given. A wildcard "*" holder implies every ReadPermission; otherwise both implies and
 * equals need identical stored strings.
 */
package javax.tv.service;

import java.io.Serializable;
import java.security.Permission;

import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public final class ReadPermission extends Permission implements Serializable {

	private String locator = null;

	// Sets locator of ReadPermission to locatorType,
	// normalised through BDLocator when it parses
	public ReadPermission(String locatorType, String actions) {
		super("ReadPermission");
		// A null string fails here with a NullPointerException, and the wildcard skips parsing
		// entirely.
		if (locatorType.equals("*")) {
			locator = "*";
			return;
		}
		try {
			locator = new BDLocator(locatorType).toExternalForm();
		} catch (InvalidLocatorException e) {
			locator = locatorType;
		}
	}

	public ReadPermission(Locator locatorType) {
		super("ReadPermission");
		if (locatorType == null) {
			locator = "*";
		} else {
			locator = locatorType.toExternalForm();
		}
	}

	public final boolean equals(Object obj) {
		if (obj instanceof ReadPermission) {
			ReadPermission that = (ReadPermission) obj;
			if (locator.equals(that.locator)) {
				return true;
			}
		}
		return false;
	}

	// Returns string with actions for ReadPermission
	public final String getActions() {
		return "";
	}

	// Returns hash code for ReadPermission
	public final int hashCode() {
		// Every instance has the same name, so all ReadPermissions share one hash code, which
		// stays consistent with equals.
		return getName().hashCode();
	}

	// Checks if permission is contained in this object
	public final boolean implies(Permission permission) {
		if (permission == null) {
			throw new NullPointerException();
		}
		if (permission instanceof ReadPermission) {
			ReadPermission rPm = (ReadPermission) permission;

			if (locator.equals("*")) {
				return true;
			}
			if (locator.equals(rPm.locator)) {
				return true;
			}
		}
		return false;
	}
}
