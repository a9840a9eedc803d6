/*
 * Declares a focusable component: a target navigable per key code, four traversal neighbours set
 * at once, a selected flag, sounds for gaining and losing focus, and focus listeners, on top of
 * navigation-key input.
 */
package org.havi.ui;

import org.havi.ui.event.HFocusListener;

public interface HNavigable extends HNavigationInputPreferred {
    public void setMove(int keyCode, HNavigable target);

    public HNavigable getMove(int keyCode);

    public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right);

    public boolean isSelected();

    public void setGainFocusSound(HSound sound);

    public void setLoseFocusSound(HSound sound);

    public HSound getGainFocusSound();

    public HSound getLoseFocusSound();

    public void addHFocusListener(HFocusListener l);

    public void removeHFocusListener(HFocusListener l);
}
