/*
 * Input contract for components that take navigation keys and focus events.
 */
package org.havi.ui;

import org.havi.ui.event.HFocusEvent;

public interface HNavigationInputPreferred {
    public int[] getNavigationKeys();

    public void processHFocusEvent(HFocusEvent evt);
}
