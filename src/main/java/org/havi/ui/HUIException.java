/*
 * Checked exception, built either without a message or with one string.
 */
package org.havi.ui;

public class HUIException extends Exception {
    public HUIException() {
    }

    public HUIException(String message) {
        super(message);
    }
}
