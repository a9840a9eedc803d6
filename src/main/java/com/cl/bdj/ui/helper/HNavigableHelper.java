/*
 * Keeps the focus-navigation state of one HAVi component: key codes mapped to target HNavigables,
 * two focus sounds and a chained focus listener. processHFocusEventHelper computes the interaction
 * state for a focus event and passes gained or lost events to dispatchFocusEvent. That method
 * posts a NavigableFocusEvent to an Xlet context's event queue, and the task reads the listener
 * back through getFocusListener, so listeners run from the queue.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.havi.ui.HEventMulticaster;
import org.havi.ui.HNavigable;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HSound;
import org.havi.ui.HState;
import org.havi.ui.HVisible;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

public class HNavigableHelper
{
    private final HVisible component;
    /**
     * Keys are Integer key codes and values are the target HNavigable; a value may be null,
     * because setMove stores whatever it is given.
     */
    private Map            moves;
    private HSound         gainFocusSound;
    private HSound         loseFocusSound;
    private HFocusListener focusListener;

    public HNavigableHelper(HVisible component)
    {
        if (!(component instanceof HNavigable))
            throw new IllegalArgumentException(
                    "component do not have HNavigable interface");

        this.component = component;
        moves = new HashMap();
        gainFocusSound = null;
        loseFocusSound = null;
    }

    public void addHFocusListener(HFocusListener l)
    {
        focusListener = HEventMulticaster
                .add(focusListener, l);
    }

    public HSound getGainFocusSound()
    {
        return gainFocusSound;
    }

    public HSound getLoseFocusSound()
    {
        return loseFocusSound;
    }

    public HNavigable getMove(int action)
    {
        return (HNavigable) moves.get(new Integer(action));
    }

    public int[] getNavigationKeys()
    {
        Set keys = moves.keySet();
        // Returns null, not an empty array, when no move was ever set; keys stored with a null
        // target are still listed, in HashMap iteration order.
        if (keys.isEmpty())
            return null;

        int[] res = new int[keys.size()];
        Iterator it = keys.iterator();
        int index = 0;
        while (it.hasNext())
            res[(index++)] = ((Integer) it.next()).intValue();

        return res;
    }

    public boolean isSelected()
    {
        return this.component.hasFocus();
    }

    public int processHFocusEventHelper(HFocusEvent e)
    {
        int eid = e.getID();
        // Starts from the current state and returns the changed value without applying it; the
        // caller must set it.
        int res = this.component.getInteractionState();

        switch (eid)
        {
            case HFocusEvent.FOCUS_GAINED:               
                res |= HState.FOCUSED_STATE_BIT;
                dispatchFocusEvent(e);
                break;
            case HFocusEvent.FOCUS_LOST:
                // -2 has every bit set except bit 0, so this clears only bit 0,
                // HState.FOCUSED_STATE_BIT; for example, focused state 1 becomes 0.
                res &= -2;
                dispatchFocusEvent(e);
                break;
            case HFocusEvent.FOCUS_TRANSFER:
                res |= HState.FOCUSED_STATE_BIT;
                // A transfer marks the component focused and requests focus, but the event is not
                // passed to the focus listener.
                this.component.requestFocus();
                break;
            default:
                throw new IllegalArgumentException(
                        "HFocusEvent with unknown event ID");
        }

        return res;
    }

    public void removeHFocusListener(HFocusListener l)
    {
        focusListener = HEventMulticaster.remove(focusListener,
                l);
    }

    public void setFocusTraversal(HNavigable up, HNavigable down,
            HNavigable left, HNavigable right)
    {
        // All four directions are stored, null ones included, so each arrow key appears in
        // getNavigationKeys even when it has no target.
        setMove(KeyEvent.VK_UP, up);
        setMove(KeyEvent.VK_DOWN, down);
        setMove(KeyEvent.VK_LEFT, left);
        setMove(KeyEvent.VK_RIGHT, right);
    }

    public void setGainFocusSound(HSound s)
    {
        this.gainFocusSound = s;
    }

    public void setLoseFocusSound(HSound s)
    {
        this.loseFocusSound = s;
    }

    public void setMove(int action, HNavigable component)
    {
        moves.put(new Integer(action), component);
    }

    private void dispatchFocusEvent(HFocusEvent e)
    {
        if (focusListener == null)
        {
            return;
        }
        Component comp = (Component) e.getSource();
        if (comp == null)
        {
            return;
        }
        MainXletContext ctx = HPrivateInterface.getComponentXletContext(comp);
        MainXletContext componentCtx = HPrivateInterface.getComponentXletContext(this.component);
        // If the source has no context, or a different one from this component, the event is
        // posted to the current context instead, and it is dropped if that is null as well.
        if ((ctx == null) || (ctx != componentCtx))
        {
            BDJTrace.trace("wrong context, HActionEvent ignored");
            ctx = MainXletContext.getCurrentContext();
            if (null == ctx)
            {
                return;
            }
        }
        NavigableFocusEvent tempEvent = new NavigableFocusEvent(this,e);
        ctx.getEventQueue().postEvent(tempEvent);
    }

    static HFocusListener getFocusListener(HNavigableHelper helper)
    {
        return helper.focusListener;
    }

}
