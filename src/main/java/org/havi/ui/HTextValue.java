/*
 * Declares a navigable component that prefers keyboard input and can add and remove key listeners
 * and text-change listeners.
 */
package org.havi.ui;

import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HTextListener;

public interface HTextValue
    extends HKeyboardInputPreferred, HNavigable {

    public void addHKeyListener(HKeyListener listener);

    public void addHTextListener(HTextListener listener);

    public void removeHKeyListener(HKeyListener listener);

    public void removeHTextListener(HTextListener listener);
}
