/*
 * Interface for input that processes HActionEvent objects and exposes an action command string.
 */
package org.havi.ui;

import org.havi.ui.event.HActionEvent;

public interface HActionInputPreferred {
    public void processHActionEvent(HActionEvent evt);

    public String getActionCommand();
}
