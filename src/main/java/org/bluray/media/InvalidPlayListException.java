/*
 * Checked exception that can carry an optional reason string, which is passed to Exception.
 */
package org.bluray.media;

public class InvalidPlayListException extends Exception {
    public InvalidPlayListException() {
        super();
    }

    public InvalidPlayListException(String reason) {
        super(reason);
    }
}
