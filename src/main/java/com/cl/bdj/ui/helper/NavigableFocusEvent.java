/*
 * Queued task carrying one HFocusEvent from HNavigableHelper; callEvent hands it to focusGained or
 * focusLost according to its ID, then drops the reference.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.util.BDJTrace;

import java.awt.event.FocusListener;

import org.havi.ui.event.HFocusEvent;

final class NavigableFocusEvent implements BDJUserEventObject
{
    private final HNavigableHelper helper;
    private HFocusEvent            event;

    public NavigableFocusEvent(HNavigableHelper helper, HFocusEvent e)
    {
        this.helper = helper;
        event = null;

        event = e;
    }

    public final void callEvent()
    {
        // Reads the listener at delivery time, so removing every listener before then leaves a
        // null listener here, and the event is dropped undelivered.
        FocusListener listener = HNavigableHelper.getFocusListener(helper);
        if (listener == null)
        {
            event = null;
            return;
        }
        int id = event.getID();
        // dispatchFocusEvent posts only gained and lost events, so the trace branch below is
        // reached only by events posted some other way.
        if (id == HFocusEvent.FOCUS_GAINED)
        {
            listener.focusGained(event);
        }
        else if (id == HFocusEvent.FOCUS_LOST)
        {
            listener.focusLost(event);
        }
        else
        {
            BDJTrace.trace("unknown event type: " + event);
        }
        // Cleared on every path, so the task keeps no event alive once it has run.
        event = null;
    }

    public final void release()
    {
        event = null;
    }
}
