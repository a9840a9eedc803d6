/*
 * Checked exception that can carry an optional reason string, which is passed to the Exception
 * superclass.
 */
package org.davic.media;

public class LanguageNotAvailableException extends Exception {
    public LanguageNotAvailableException() {
        super();
    }

    public LanguageNotAvailableException(String reason) {
        super(reason);
    }
}
