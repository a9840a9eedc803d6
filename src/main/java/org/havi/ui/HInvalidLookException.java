package org.havi.ui;

/**
 * An exception indicating that an attempt has been made to set an inappropriate look on a component within
 * the HAVi UI.
 * 
 * @see HLook
 */
public class HInvalidLookException extends HUIException {
	/**
	 * Creates a HInvalidLookException with no error message.
	 */
	public HInvalidLookException() {
	}

	/**
	 * Creates a HInvalidLookException with the specified error message.
	 * 
	 * @param msg The specified error message
	 */
	public HInvalidLookException(String msg) {
		// The message goes to HUIException. The no-argument constructor passes none.
		super(msg);
	}
}
