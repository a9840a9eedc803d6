/*
 * Contract for navigable, orientable widgets with selectable items: HItemListener registration and
 * a selection sound.
 */
package org.havi.ui;

import org.havi.ui.event.HItemListener;

public interface HItemValue extends HNavigable, HSelectionInputPreferred, HOrientable {
    public void addItemListener(HItemListener l);

    public void removeItemListener(HItemListener l);

    public void setSelectionSound(HSound sound);

    public HSound getSelectionSound();
}
