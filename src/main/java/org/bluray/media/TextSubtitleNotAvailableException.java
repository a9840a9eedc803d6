/*
 * Checked exception that can carry an optional reason string, which is passed to the Exception
 * superclass.
 */
package org.bluray.media;

public class TextSubtitleNotAvailableException extends Exception {
    public TextSubtitleNotAvailableException() {
        super();
    }

    public TextSubtitleNotAvailableException(String reason) {
        super(reason);
    }
}
