/*
 * Immutable pairing of a compositing rule code with an alpha value: both fields are private, set
 * once in the constructor, and have no setters. The factories and constants all go through the
 * private constructor, which rejects rule codes outside 1 to 8 and alpha outside 0 to 1. The
 * predefined instances use alpha 1. equals treats two instances as equal when rule and alpha both
 * match.
 */
package org.dvb.ui;

/**
 * DVBAlphaComposite object is an immutable class which defines an alpha blend between source and destination in a
 * rendering operation.
 *
 * This class does NOT include a source image specifier nor a destination image specifier, nor does it include the color
 * values from a source or destination.
 */
public final class DVBAlphaComposite {
    /**
     * The rule codes run contiguously from CLEAR (1) to DST_OUT (8), which lets the constructor
     * validate them with one range check.
     */
    public static final int CLEAR = 1;

    public static final int SRC = 2;

    public static final int SRC_OVER = 3;

    public static final int DST_OVER = 4;

    public static final int SRC_IN = 5;

    public static final int DST_IN = 6;

    public static final int SRC_OUT = 7;

    public static final int DST_OUT = 8;

    private float alpha;

    private int rule;

    /**
     * Returns a new object on each call, so instances should be compared with equals rather than
     * ==.
     */
    public static DVBAlphaComposite getInstance(int rule) {
        return new DVBAlphaComposite(rule);
    }

    public static DVBAlphaComposite getInstance(int rule, float alpha) {
        return new DVBAlphaComposite(rule, alpha);
    }

    private DVBAlphaComposite(int rule) {
        // The single-argument form defaults alpha to 1.
        this(rule, 1);
    }

    private DVBAlphaComposite(int rule, float alpha) {
        // Rejecting here means every instance in existence holds a valid rule and alpha.
        if (rule < CLEAR || rule > DST_OUT) {
            throw new IllegalArgumentException(
                    "[DVBAlphaComposite] unknown composite rule");
        }
        if (alpha < 0 || alpha > 1) {
            throw new IllegalArgumentException(
                    "[DVBAlphaComposite] incorrect composite alpha");
        }
        this.rule = rule;
        this.alpha = alpha;
    }

    public static final DVBAlphaComposite Clear = new DVBAlphaComposite(CLEAR);

    public static final DVBAlphaComposite Src = new DVBAlphaComposite(SRC);

    public static final DVBAlphaComposite SrcOver = new DVBAlphaComposite(
            SRC_OVER);

    public static final DVBAlphaComposite DstOver = new DVBAlphaComposite(
            DST_OVER);

    public static final DVBAlphaComposite SrcIn = new DVBAlphaComposite(SRC_IN);

    public static final DVBAlphaComposite DstIn = new DVBAlphaComposite(DST_IN);

    public static final DVBAlphaComposite SrcOut = new DVBAlphaComposite(
            SRC_OUT);

    public static final DVBAlphaComposite DstOut = new DVBAlphaComposite(
            DST_OUT);

    public final boolean equals(Object obj) {
        if (obj instanceof DVBAlphaComposite) {
            DVBAlphaComposite c = (DVBAlphaComposite) obj;
            // Plain float equality: 0.5f equals 0.5f, and 0.0f equals -0.0f.
            if ((this.rule == c.rule) && (this.alpha == c.alpha)) {
                return true;
            }
            else
                return false;
        }
        else
            return false;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final int getRule() {
        return rule;
    }
}
