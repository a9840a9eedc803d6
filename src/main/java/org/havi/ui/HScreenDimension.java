package org.havi.ui;

/**
 * A size in normalized screen coordinates (1.0 is the full screen).
 */
public class HScreenDimension {
    /**
     * Public fields with no range check: values above 1.0 or below zero are stored as given.
     */
    public float width;
    public float height;

    public HScreenDimension(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
