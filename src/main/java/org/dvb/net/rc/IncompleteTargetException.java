/*
 * Checked exception that can carry an optional reason string, which is passed to Exception.
 */
package org.dvb.net.rc;

public class IncompleteTargetException extends Exception {

	public IncompleteTargetException() {

	}

	public IncompleteTargetException(String reason) {
		super(reason);
	}

}
