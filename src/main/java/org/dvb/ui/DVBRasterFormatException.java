package org.dvb.ui;

/**
 * Thrown when a DVBBufferedImage raster request is out of range.
 */
public class DVBRasterFormatException extends Exception {

    /**
     * s becomes the detail message returned by getMessage.
     */
    public DVBRasterFormatException(String s) {
        super(s);
    }
}
