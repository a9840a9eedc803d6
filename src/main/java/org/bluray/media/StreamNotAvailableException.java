/*
 * Checked exception, optionally with a reason, that PiPControl.selectStreamNumber declares.
 */
package org.bluray.media;

public class StreamNotAvailableException extends Exception {
    public StreamNotAvailableException() {
        super();
    }

    public StreamNotAvailableException(String reason) {
        super(reason);
    }
}
