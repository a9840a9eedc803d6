/*
 * Each constructor forwards to java.awt.Color, which rejects int components outside 0 to 255 and
 * float components outside 0.0 to 1.0.
 */
package org.dvb.ui;

import java.awt.Color;

/**
 * A java.awt.Color with alpha, as DVB defines it.
 */
public class DVBColor extends Color {

    public DVBColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

    public DVBColor(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public DVBColor(int rgba, boolean hasAlpha) {
        super(rgba, hasAlpha);
    }

    /**
     * Copies all four components, so the source color's alpha is kept.
     */
    public DVBColor(Color color) {
        super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }
}
