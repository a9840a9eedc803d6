/*
 * Permission keyed by a locator string, used to control media selection. The string constructor
 * keeps the text as given and ignores its actions argument, while the Locator constructor uses the
 * locator's external form. A holder whose locator is the wildcard "*" equals and implies any other
 * MediaSelectPermission; otherwise both need identical strings.
 */
package javax.tv.media;

import java.io.Serializable;
import java.security.Permission;

import javax.tv.locator.Locator;

public final class MediaSelectPermission extends Permission implements Serializable {

	private String locator = null;

	public MediaSelectPermission(String locatorType, String actions) {
		super("javax.tv.media.MediaSelectPermission");
		if (locatorType == null) {
			throw new NullPointerException("locator is null");
		}
		locator = locatorType;

	}

	public MediaSelectPermission(Locator locatorType) {
		super("javax.tv.media.MediaSelectPermission");
		if (locatorType == null) {
			// A null Locator stands for all locators and is stored as the wildcard.
			locator = "*";
		} else {
			locator = locatorType.toExternalForm();
		}
	}

	public final boolean equals(Object obj) {
		if (obj instanceof MediaSelectPermission) {
			MediaSelectPermission that = (MediaSelectPermission) obj;
			if ("*".equals(locator))
				return true;
			return locator.equals(that.locator);
		}
		return false;
	}

	public final String getActions() {
		return "";
	}

	public final int hashCode() {
		if (locator == null)
			return 0;
		else
			return locator.hashCode();
	}

	public final boolean implies(Permission permission) {
		if (permission == null) {
			throw new NullPointerException("permission is null");
		}
		if (permission instanceof MediaSelectPermission) {
			if (this.equals(permission) || "*".equals(locator)) {
				return true;
			}

		}
		return false;
	}

}
