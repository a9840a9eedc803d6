/*
 * Component that joins HScreenLocationModifiedListener registrations into one chained listener
 * through HEventMulticaster.
 */
package org.havi.ui;

import com.cl.bdj.util.NotImplementedAssert;

import org.havi.ui.event.HScreenLocationModifiedListener;

public class HVideoComponent extends HComponent
{
    // private members
    private HScreenLocationModifiedListener screenLocationModifiedListener;

    protected HVideoComponent() {
        NotImplementedAssert.doAssert();
    }

    public void addOnScreenLocationModifiedListener(
        HScreenLocationModifiedListener listener) {
        // HEventMulticaster returns the combined listener, so the field is reassigned on every add
        // and every remove.
        screenLocationModifiedListener =
            HEventMulticaster.add(screenLocationModifiedListener, listener);
    }

    public HVideoDevice getVideoDevice() {
        NotImplementedAssert.doAssert();
        return null;
    }

    public void removeOnScreenLocationModifiedListener(
        HScreenLocationModifiedListener listener) {
        screenLocationModifiedListener =
            HEventMulticaster.remove(screenLocationModifiedListener, listener);
    }
}
