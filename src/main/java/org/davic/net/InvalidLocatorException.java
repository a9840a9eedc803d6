/*
 * Checked exception that can carry an optional reason string, which is passed to Exception.
 */
package org.davic.net;

public class InvalidLocatorException extends Exception {
    public InvalidLocatorException() {
    }

    public InvalidLocatorException(String reason) {
        super(reason);
    }
}
