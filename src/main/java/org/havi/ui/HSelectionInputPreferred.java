/*
 * Input contract for item selection: a boolean mode with its setter, and item events.
 */
package org.havi.ui;

import org.havi.ui.event.HItemEvent;

public interface HSelectionInputPreferred {
    public boolean getSelectionMode();

    public void setSelectionMode(boolean edit);

    public void processHItemEvent(HItemEvent evt);
}
