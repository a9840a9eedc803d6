/*
 * Contract for widgets that take text input: an edit mode switch, the accepted input type and
 * characters, and entry points for HAVi key and text events.
 */
package org.havi.ui;

import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HTextEvent;

public interface HKeyboardInputPreferred {
    /**
     * The input-type constants are distinct powers of two (1, 2, 4, 8), so they can be combined
     * with bitwise OR.
     */
    public static final int INPUT_NUMERIC = 1;
    public static final int INPUT_ALPHA = 2;
    public static final int INPUT_ANY = 4;
    public static final int INPUT_CUSTOMIZED = 8;

    public boolean getEditMode();

    public void setEditMode(boolean edit);

    public int getType();

    public char[] getValidInput();

    public void processHKeyEvent(HKeyEvent evt);

    public void processHTextEvent(HTextEvent evt);
}
