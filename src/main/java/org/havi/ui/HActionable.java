/*
 * Navigable action input that also registers HActionListener instances and holds a settable action
 * command and an action HSound.
 */
package org.havi.ui;

import org.havi.ui.event.HActionListener;

public interface HActionable extends HActionInputPreferred, HNavigable {
    public void addHActionListener(HActionListener l);

    public void removeHActionListener(HActionListener l);

    public void setActionCommand(String command);

    public void setActionSound(HSound sound);

    public HSound getActionSound();
}
