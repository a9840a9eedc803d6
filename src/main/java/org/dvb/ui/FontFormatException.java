package org.dvb.ui;

/**
 * Thrown when font data is not in a supported format.
 */
public class FontFormatException extends Exception {

    /**
     * Leaves the detail message null.
     */
    public FontFormatException() {
        super();
    }

    public FontFormatException(String s) {
        super(s);
    }
}
