/*
 * Extends HLook with three separate drawing steps: filling the background, drawing the borders and
 * drawing the visible's content for a state.
 */
package org.havi.ui;

import java.awt.Graphics;

public interface HExtendedLook extends HLook {
    public void fillBackground(Graphics g, HVisible visible, int state);

    public void renderBorders(Graphics g, HVisible visible, int state);

    public void renderVisible(Graphics g, HVisible visible, int state);
}
