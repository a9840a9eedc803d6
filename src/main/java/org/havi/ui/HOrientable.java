/*
 * Gets and sets an orientation, one of four direction constants numbered 0 to 3 in declaration
 * order.
 */
package org.havi.ui;

public interface HOrientable {
    public static final int ORIENT_LEFT_TO_RIGHT = 0;
    public static final int ORIENT_RIGHT_TO_LEFT = 1;
    public static final int ORIENT_TOP_TO_BOTTOM = 2;
    public static final int ORIENT_BOTTOM_TO_TOP = 3;

    public int getOrientation();

    public void setOrientation(int orient);
}
