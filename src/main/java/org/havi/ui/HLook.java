/*
 * Contract for pluggable renderers of an HVisible: drawing it for a given state, reacting to
 * batches of HChangeData, and reporting sizes, insets and opacity. It is Cloneable so a look can
 * be copied.
 */
package org.havi.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public interface HLook extends Cloneable {
    public void showLook(Graphics g, HVisible visible, int state);

    public void widgetChanged(HVisible visible, HChangeData[] changes);

    public Dimension getMinimumSize(HVisible hvisible);

    public Dimension getPreferredSize(HVisible hvisible);

    public Dimension getMaximumSize(HVisible hvisible);

    public boolean isOpaque(HVisible visible);

    public Insets getInsets(HVisible visible);
}
