package org.havi.ui;

/**
 * A point in normalized screen coordinates (0.0 to 1.0).
 */
public class HScreenPoint {
    /**
     * Public fields with no range check: coordinates outside 0.0 to 1.0 are kept as given.
     */
    public float x;
    public float y;

    public HScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
