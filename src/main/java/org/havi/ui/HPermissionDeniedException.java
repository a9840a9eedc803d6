/*
 * Checked exception, created with no message or with a message string.
 */
package org.havi.ui;

public class HPermissionDeniedException extends Exception {
    public HPermissionDeniedException() {
    }

    public HPermissionDeniedException(String message) {
        super(message);
    }
}
