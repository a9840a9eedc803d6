/*
 * A container that routes HAVi key events and AWT events through HEventHelper, and delegates all
 * eight z-ordering operations to one HComponentOrderingHelper bound to this container. Key events
 * that HEventHelper does not take go straight to processKeyEvent. Other events reach the normal
 * AWT path when HEventHelper declines them, and always when they are focus events.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HComponentOrderingHelper;
import com.cl.bdj.ui.helper.HEventHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;

import org.havi.ui.event.HKeyEvent;

/**
 * Container with HAVi z-ordering (index 0 is frontmost) and the HAVi event entry of HComponent.
 */
public class HContainer extends Container implements HComponentOrdering {
    /**
     * One helper per container, created along with it and never replaced; every ordering method
     * below forwards to it.
     */
    private final HComponentOrderingHelper orderingHelper = new HComponentOrderingHelper(this);

    public HContainer() {
        this(0, 0, 0, 0);
    }

    public HContainer(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        // Without this call, focus and mouse events would reach processEvent only after a matching
        // listener had been added.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    public void processHEvent(HKeyEvent event) {
        if (!HEventHelper.processEvent(this, event)) {
            // Unlike HComponent, there is no processHKeyEvent hook here; unclaimed keys go
            // straight to the key listeners.
            processKeyEvent(event);
        }
    }

    protected void processEvent(AWTEvent event) {
        // Focus events always reach the AWT focus listeners, even after HEventHelper has handled
        // them.
        if (!HEventHelper.processEvent(this, event) || event instanceof FocusEvent) {
            super.processEvent(event);
        }
    }

    /** As the old JVM's Component did: tells the player that an xlet takes mouse events. */
    public synchronized void addMouseListener(java.awt.event.MouseListener listener) {
        // The current call stack goes with the notification before the listener is registered.
        com.cl.bdj.main.BDJCFacade.notifyAddMouseListener(new Throwable().getStackTrace());
        super.addMouseListener(listener);
    }

    public Component addAfter(Component component, Component behind) {
        return orderingHelper.addAfter(component, behind);
    }

    public Component addBefore(Component component, Component front) {
        return orderingHelper.addBefore(component, front);
    }

    public boolean pop(Component component) {
        return orderingHelper.pop(component);
    }

    public boolean popInFrontOf(Component move, Component behind) {
        return orderingHelper.popInFrontOf(move, behind);
    }

    public boolean popToFront(Component component) {
        return orderingHelper.popToFront(component);
    }

    public boolean push(Component component) {
        return orderingHelper.push(component);
    }

    public boolean pushBehind(Component move, Component front) {
        return orderingHelper.pushBehind(move, front);
    }

    public boolean pushToBack(Component component) {
        return orderingHelper.pushToBack(component);
    }
}
