package org.havi.ui;

import com.cl.bdj.ui.helper.HEventHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.event.HKeyEvent;

/**
 * Base of the HAVi widgets. HAVi key events arrive through processHEvent; AWT focus and mouse
 * events through processEvent. Both go to HEventHelper first (navigation, actions, keyboard input);
 * what it does not take goes to the AWT listeners.
 */
public class HComponent extends Component {
    public HComponent() {
        // Zero bounds until the caller sets them.
        this(0, 0, 0, 0);
    }

    public HComponent(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        // focus and mouse events reach processEvent even with no listener registered
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Entry of HAVi key events (com.cl.bdj.event.EventManager).
     */
    public void processHEvent(HKeyEvent event) {
        // HEventHelper sees the key first; processHKeyEvent runs only when it returns false.
        if (!HEventHelper.processEvent(this, event)) {
            processHKeyEvent(event);
        }
    }

    /**
     * Keys that HEventHelper passes as keyboard input or does not take; the base passes them to the key
     * listeners.
     */
    public void processHKeyEvent(HKeyEvent event) {
        // An HKeyEvent is a KeyEvent, so this reaches the AWT key listeners.
        processKeyEvent(event);
    }

    /**
     * Called on a mouse press of an enabled component; widgets override it for hit tests.
     */
    public void mousePressed(MouseEvent event) {
    }

    /** As the old JVM's Component did: tells the player that an xlet takes mouse events. */
    public synchronized void addMouseListener(java.awt.event.MouseListener listener) {
        // The stack trace is taken here so the player sees the caller; the listener is added
        // afterwards.
        com.cl.bdj.main.BDJCFacade.notifyAddMouseListener(new Throwable().getStackTrace());
        super.addMouseListener(listener);
    }

    protected void processEvent(AWTEvent event) {
        // Runs before HEventHelper, so a press is reported even when the helper takes the event;
        // disabled components get no callback.
        if (event instanceof MouseEvent && event.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
            mousePressed((MouseEvent) event);
        }
        // AWT focus listeners hear focus changes even when HEventHelper has handled them
        if (!HEventHelper.processEvent(this, event) || event instanceof FocusEvent) {
            super.processEvent(event);
        }
    }
}
