/*
 * Interface that holds a boolean adjust mode and processes HAdjustmentEvent input.
 */
package org.havi.ui;

import org.havi.ui.event.HAdjustmentEvent;

public interface HAdjustmentInputPreferred {
    public boolean getAdjustMode();

    public void setAdjustMode(boolean adjust);

    public void processHAdjustmentEvent(HAdjustmentEvent evt);
}
