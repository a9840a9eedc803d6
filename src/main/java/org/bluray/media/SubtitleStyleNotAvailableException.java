/*
 * Checked exception that can carry an optional reason string, which is passed to the Exception
 * superclass.
 */
package org.bluray.media;

public class SubtitleStyleNotAvailableException extends Exception {
    public SubtitleStyleNotAvailableException() {
        super();
    }

    public SubtitleStyleNotAvailableException(String reason) {
        super(reason);
    }
}
