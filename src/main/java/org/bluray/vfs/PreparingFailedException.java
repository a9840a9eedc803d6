package org.bluray.vfs;

/**
 * The virtual file system update could not be prepared.
 */
public class PreparingFailedException extends Exception {

	/**
	 * Without a reason the message stays null.
	 */
	public PreparingFailedException() {
	}

	public PreparingFailedException(String reason) {
		super(reason);
	}
}
