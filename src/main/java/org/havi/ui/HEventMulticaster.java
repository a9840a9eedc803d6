/*
 * Builds listener chains as immutable binary trees in which each node holds two listeners. The
 * typed static add and remove methods all funnel into addInternal and removeInternal and cast the
 * untyped result back, so one node class serves every listener interface it implements. Dispatch
 * walks the tree depth first, a before b. When each add passes the existing chain as a and the new
 * listener as b, listeners therefore hear events in the order they were added. Removal rebuilds
 * only the nodes on the path to the removed listener and reuses the untouched subtrees.
 */
package org.havi.ui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.EventListener;

import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.event.HActionListener;
import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;
import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.havi.ui.event.HScreenLocationModifiedEvent;
import org.havi.ui.event.HScreenLocationModifiedListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;

/**
 * Chains two listeners into one, as java.awt.AWTEventMulticaster: add and remove tolerate null
 * and every event is forwarded to a, then to b.
 */
public class HEventMulticaster implements HActionListener, HAdjustmentListener, HFocusListener,
        HItemListener, HKeyListener, HTextListener, WindowListener, ResourceStatusListener,
        HScreenConfigurationListener, HScreenLocationModifiedListener {
    /**
     * addInternal builds a node only when both sides are non-null, and the dispatch methods call a
     * and b without a null check.
     */
    protected final EventListener a;
    protected final EventListener b;

    /**
     * Protected, so chains are normally built only through add and addInternal.
     */
    protected HEventMulticaster(EventListener a, EventListener b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Works by identity (==). Example: for the chain ((x,y),z), removing y finds no direct match,
     * removeInternal turns (x,y) into x, z stays as it is, and the result is the new node (x,z).
     */
    protected EventListener remove(EventListener oldl) {
        // A direct child match returns the sibling at once and drops this node.
        if (oldl == a) {
            return b;
        }
        if (oldl == b) {
            return a;
        }
        // Otherwise both subtrees are searched, each through the same recursive removal.
        EventListener a2 = removeInternal(a, oldl);
        EventListener b2 = removeInternal(b, oldl);
        // Nothing was removed, so the same node object is returned and no new node is allocated.
        if (a2 == a && b2 == b) {
            return this;
        }
        // addInternal collapses the node when one side has become null.
        return addInternal(a2, b2);
    }

    /**
     * A null side returns the other, so adding to an empty (null) chain gives the bare listener
     * with no wrapper, and adding null to null gives null.
     */
    protected static EventListener addInternal(EventListener a, EventListener b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return new HEventMulticaster(a, b);
    }

    protected static EventListener removeInternal(EventListener l, EventListener oldl) {
        // Removing from an empty chain, or removing the whole chain, gives null; a plain listener
        // that differs from oldl is returned unchanged.
        if (l == oldl || l == null) {
            return null;
        }
        if (l instanceof HEventMulticaster) {
            return ((HEventMulticaster) l).remove(oldl);
        }
        return l;
    }

    /**
     * The cast back cannot fail: the result is a, b, null, or a node, and nodes implement every
     * listener interface.
     */
    public static HActionListener add(HActionListener a, HActionListener b) {
        return (HActionListener) addInternal(a, b);
    }

    /**
     * A null oldl returns l unchanged, and removing a listener not in the chain returns the same
     * chain object.
     */
    public static HActionListener remove(HActionListener l, HActionListener oldl) {
        return (HActionListener) removeInternal(l, oldl);
    }

    /**
     * Each typed pair below follows the same pattern: add calls addInternal and remove calls
     * removeInternal, changing only the static type.
     */
    public static HAdjustmentListener add(HAdjustmentListener a, HAdjustmentListener b) {
        return (HAdjustmentListener) addInternal(a, b);
    }

    public static HAdjustmentListener remove(HAdjustmentListener l, HAdjustmentListener oldl) {
        return (HAdjustmentListener) removeInternal(l, oldl);
    }

    public static HFocusListener add(HFocusListener a, HFocusListener b) {
        return (HFocusListener) addInternal(a, b);
    }

    public static HFocusListener remove(HFocusListener l, HFocusListener oldl) {
        return (HFocusListener) removeInternal(l, oldl);
    }

    public static HItemListener add(HItemListener a, HItemListener b) {
        return (HItemListener) addInternal(a, b);
    }

    public static HItemListener remove(HItemListener l, HItemListener oldl) {
        return (HItemListener) removeInternal(l, oldl);
    }

    public static HKeyListener add(HKeyListener a, HKeyListener b) {
        return (HKeyListener) addInternal(a, b);
    }

    public static HKeyListener remove(HKeyListener l, HKeyListener oldl) {
        return (HKeyListener) removeInternal(l, oldl);
    }

    public static HTextListener add(HTextListener a, HTextListener b) {
        return (HTextListener) addInternal(a, b);
    }

    public static HTextListener remove(HTextListener l, HTextListener oldl) {
        return (HTextListener) removeInternal(l, oldl);
    }

    public static WindowListener add(WindowListener a, WindowListener b) {
        return (WindowListener) addInternal(a, b);
    }

    public static WindowListener remove(WindowListener l, WindowListener oldl) {
        return (WindowListener) removeInternal(l, oldl);
    }

    public static ResourceStatusListener add(ResourceStatusListener a, ResourceStatusListener b) {
        return (ResourceStatusListener) addInternal(a, b);
    }

    public static ResourceStatusListener remove(ResourceStatusListener l, ResourceStatusListener oldl) {
        return (ResourceStatusListener) removeInternal(l, oldl);
    }

    public static HScreenConfigurationListener add(HScreenConfigurationListener a, HScreenConfigurationListener b) {
        return (HScreenConfigurationListener) addInternal(a, b);
    }

    public static HScreenConfigurationListener remove(HScreenConfigurationListener l, HScreenConfigurationListener oldl) {
        return (HScreenConfigurationListener) removeInternal(l, oldl);
    }

    public static HScreenLocationModifiedListener add(HScreenLocationModifiedListener a, HScreenLocationModifiedListener b) {
        return (HScreenLocationModifiedListener) addInternal(a, b);
    }

    public static HScreenLocationModifiedListener remove(HScreenLocationModifiedListener l, HScreenLocationModifiedListener oldl) {
        return (HScreenLocationModifiedListener) removeInternal(l, oldl);
    }

    /**
     * a is called before b, so an exception thrown by a stops the event from reaching b.
     */
    public void actionPerformed(ActionEvent e) {
        ((HActionListener) a).actionPerformed(e);
        ((HActionListener) b).actionPerformed(e);
    }

    public void valueChanged(HAdjustmentEvent e) {
        ((HAdjustmentListener) a).valueChanged(e);
        ((HAdjustmentListener) b).valueChanged(e);
    }

    public void focusGained(FocusEvent e) {
        ((HFocusListener) a).focusGained(e);
        ((HFocusListener) b).focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        ((HFocusListener) a).focusLost(e);
        ((HFocusListener) b).focusLost(e);
    }

    public void currentItemChanged(HItemEvent e) {
        ((HItemListener) a).currentItemChanged(e);
        ((HItemListener) b).currentItemChanged(e);
    }

    public void selectionChanged(HItemEvent e) {
        ((HItemListener) a).selectionChanged(e);
        ((HItemListener) b).selectionChanged(e);
    }

    /**
     * Key callbacks do not look at whether the event was consumed; every listener in the chain is
     * called.
     */
    public void keyTyped(KeyEvent e) {
        ((HKeyListener) a).keyTyped(e);
        ((HKeyListener) b).keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        ((HKeyListener) a).keyPressed(e);
        ((HKeyListener) b).keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        ((HKeyListener) a).keyReleased(e);
        ((HKeyListener) b).keyReleased(e);
    }

    public void textChanged(HTextEvent e) {
        ((HTextListener) a).textChanged(e);
        ((HTextListener) b).textChanged(e);
    }

    public void caretMoved(HTextEvent e) {
        ((HTextListener) a).caretMoved(e);
        ((HTextListener) b).caretMoved(e);
    }

    /**
     * Each window callback walks the whole tree on its own; the seven methods share no state.
     */
    public void windowOpened(WindowEvent e) {
        ((WindowListener) a).windowOpened(e);
        ((WindowListener) b).windowOpened(e);
    }

    public void windowClosing(WindowEvent e) {
        ((WindowListener) a).windowClosing(e);
        ((WindowListener) b).windowClosing(e);
    }

    public void windowClosed(WindowEvent e) {
        ((WindowListener) a).windowClosed(e);
        ((WindowListener) b).windowClosed(e);
    }

    public void windowIconified(WindowEvent e) {
        ((WindowListener) a).windowIconified(e);
        ((WindowListener) b).windowIconified(e);
    }

    public void windowDeiconified(WindowEvent e) {
        ((WindowListener) a).windowDeiconified(e);
        ((WindowListener) b).windowDeiconified(e);
    }

    public void windowActivated(WindowEvent e) {
        ((WindowListener) a).windowActivated(e);
        ((WindowListener) b).windowActivated(e);
    }

    public void windowDeactivated(WindowEvent e) {
        ((WindowListener) a).windowDeactivated(e);
        ((WindowListener) b).windowDeactivated(e);
    }

    /**
     * Resource status events follow the same a-then-b order as the HAVi listener events.
     */
    public void statusChanged(ResourceStatusEvent e) {
        ((ResourceStatusListener) a).statusChanged(e);
        ((ResourceStatusListener) b).statusChanged(e);
    }

    /**
     * The two report overloads are chosen by the event's static type, so one node can serve both
     * screen configuration and screen location listeners.
     */
    public void report(HScreenConfigurationEvent e) {
        ((HScreenConfigurationListener) a).report(e);
        ((HScreenConfigurationListener) b).report(e);
    }

    public void report(HScreenLocationModifiedEvent e) {
        ((HScreenLocationModifiedListener) a).report(e);
        ((HScreenLocationModifiedListener) b).report(e);
    }
}
