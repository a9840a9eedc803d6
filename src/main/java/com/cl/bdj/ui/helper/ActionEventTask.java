/*
 * Runs one action event as a queued task: callEvent sets the actioned bit, passes the event to the
 * HActionableHelper's action listener, then clears the bit again. After release, privateInterface
 * is null, so a later callEvent would throw.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;

import org.havi.ui.HState;
import org.havi.ui.event.HActionEvent;

final class ActionEventTask implements BDJUserEventObject
{
    private final HActionableHelper         helper;
    private HActionEvent                    event;
    private HActionablePrivateInterface privateInterface;

    public ActionEventTask(HActionableHelper helper, HActionEvent e,
            HActionablePrivateInterface privateInterface)
    {
        this.helper = helper;
        event = null;
        this.privateInterface = null;

        event = e;
        this.privateInterface = privateInterface;
    }

    public final void callEvent()
    {
        int realState = privateInterface.getInteractionState();

        realState |= HState.ACTIONED_STATE_BIT;
        privateInterface.privateSetInteractionState(realState);
        // For one specific main class name, the listener call runs while holding the listener's
        // monitor; every other context calls it unlocked.
        if (MainXletContext.getCurrentContext().getMainClassname().equals("com.sony.bdtest.ctl.TestResult"))
        {
            synchronized (HActionableHelper.getActionListener(helper))
            {
                HActionableHelper.getActionListener(helper).actionPerformed(
                        event);
            }
        }
        else
        {
            HActionableHelper.getActionListener(helper).actionPerformed(event);
        }
        // The bit was set above, so the XOR clears it, writing back the state that was read before
        // the listener ran.
        realState ^= HState.ACTIONED_STATE_BIT;
        privateInterface.privateSetInteractionState(realState);
    }

    public final void release()
    {
        event = null;
        privateInterface = null;
    }
}
