/*
 * Contract for navigable widgets whose value moves in steps: unit and block step sizes,
 * HAdjustmentListener registration, and a sound for adjustments.
 */
package org.havi.ui;

import org.havi.ui.event.HAdjustmentListener;

public interface HAdjustmentValue extends HNavigable, HAdjustmentInputPreferred {
    public void setUnitIncrement(int increment);

    public int getUnitIncrement();

    public void setBlockIncrement(int increment);

    public int getBlockIncrement();

    public void addAdjustmentListener(HAdjustmentListener l);

    public void removeAdjustmentListener(HAdjustmentListener l);

    public void setAdjustmentSound(HSound sound);

    public HSound getAdjustmentSound();
}
