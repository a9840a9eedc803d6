/*
 * Abstract Graphics2D base for DVB drawing, adding composite-rule and colour hooks and an int type
 * tag. The tag defaults to 0 and is set through the protected setType, as
 * DVBBufferedImage.createGraphics does.
 */
package org.dvb.ui;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class DVBGraphics extends Graphics2D {

    private int type = 0;

    protected DVBGraphics() {
    }

    public abstract int[] getAvailableCompositeRules();

    /**
     * Does no platform matching: it wraps the given colour in a new DVBColor.
     */
    public DVBColor getBestColorMatch(Color color) {
        return new DVBColor(color);
    }

    public abstract Color getColor();

    public abstract DVBAlphaComposite getDVBComposite();

    public int getType() {
        return type;
    }

    public abstract void setColor(Color color);

    public abstract void setDVBComposite(DVBAlphaComposite composite);

    public String toString() {
        return super.toString();
    }

    protected void setType(int type) {
        this.type = type;
    }
}
