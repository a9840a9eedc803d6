/*
 * Extends HLook to map a point on an HOrientable component either to a region code or to an
 * Integer value.
 */
package org.havi.ui;

import java.awt.Point;

public interface HAdjustableLook extends HLook {
    /**
     * All region codes are negative, from -1 for no region down to -6 for the thumb.
     */
    public static final int ADJUST_NONE = -1;
    public static final int ADJUST_BUTTON_LESS = -2;
    public static final int ADJUST_BUTTON_MORE = -3;
    public static final int ADJUST_PAGE_LESS = -4;
    public static final int ADJUST_PAGE_MORE = -5;
    public static final int ADJUST_THUMB = -6;

    public int hitTest(HOrientable component, Point pt);

    public Integer getValue(HOrientable component, Point pt);
}
