/*
 * Routes one AWT event to the HAVi handler interfaces that the target component implements, and
 * reports whether any of them took it. Key and mouse events are handled only while the component
 * is enabled: key presses first try focus navigation, then typed characters are filtered against
 * the component's input restrictions, and mouse clicks become focus requests or action events.
 * Action events and HAVi focus events are forwarded whatever the enabled state, while plain AWT
 * focus events are wrapped as HAVi focus events only for enabled components. Each branch that
 * handles an event returns at once, so later branches never see it.
 */
package com.cl.bdj.ui.helper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.HActionInputPreferred;
import org.havi.ui.HActionable;
import org.havi.ui.HComponent;
import org.havi.ui.HKeyboardInputPreferred;
import org.havi.ui.HNavigable;
import org.havi.ui.HNavigationInputPreferred;
import org.havi.ui.HVisible;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HKeyEvent;

public final class HEventHelper {
    /** Private constructor */
    private HEventHelper () {
    }

    /**
     * Passes an AWT event to the HAVi handlers of the component.
     * @return true if the event was handled.
     */
    public static boolean processEvent(Component component, AWTEvent event) {
        // Shared by the key and mouse branches; set to true when a handler takes the event so that
        // the branch can return early.
        boolean consumed = false;
        // Key and mouse events only reach enabled components
        if (component.isEnabled()) {
            if (event instanceof HKeyEvent) {
                // Handle Navigation events here
                HKeyEvent hKeyEvent = (HKeyEvent)event;

                // Navigation acts on the press only, so a held key is not treated as a separate
                // navigation step on its release or typed event.
                if (hKeyEvent.getID() == HKeyEvent.KEY_PRESSED) {
                    // handle navigation events if the target is HNavigable
                    if (component instanceof HNavigable) {
                        HNavigable hnTarget = (HNavigable) component;

                        HComponent nextTarget = (HComponent) hnTarget.getMove(hKeyEvent.getKeyCode());

                        // A move target exists for this key code, so focus moves there and the
                        // press is not also passed as keyboard input further down.
                        if (nextTarget != null) {
                            nextTarget.requestFocus();

                            consumed = true;
                        } else if (component instanceof HActionable){
                            // Post an ACTION_PERFORMED event if the HActionable component gets the Return key
                            HActionable actionable = (HActionable)component;
                            // Without a move target, Enter fires the component's action; consumed
                            // stays false here, so a component that also prefers keyboard input
                            // still receives this same press below.
                            if (hKeyEvent.getKeyCode() == HKeyEvent.VK_ENTER){
                                actionable.processHActionEvent(new HActionEvent(actionable, HActionEvent.ACTION_PERFORMED, actionable.getActionCommand()));
                            }
                        }
                    }
                }

                if (component instanceof HKeyboardInputPreferred) {
                    HKeyboardInputPreferred hkipTarget = (HKeyboardInputPreferred) component;
                    if (hKeyEvent.getID() == HKeyEvent.KEY_TYPED) {
                        char key = hKeyEvent.getKeyChar();

                        // 1) determine whether we should pass the event along
                        boolean shouldPassAlongEvent = false;

                        // The type is a bit mask, so several restrictions can hold at once; the
                        // first matching test accepts the character.
                        int restrictionType = hkipTarget.getType();

                        if ((restrictionType & HKeyboardInputPreferred.INPUT_ANY) != 0 && Character.isDefined(key)) {
                            // any defined character
                            shouldPassAlongEvent = true;
                        } else if ((restrictionType & HKeyboardInputPreferred.INPUT_ALPHA) != 0 && Character.isLetter(key))   {
                            // the character is a letter
                            shouldPassAlongEvent = true;
                        } else if ((restrictionType & HKeyboardInputPreferred.INPUT_NUMERIC) != 0 && Character.isDigit(key)) {
                            // the character is a digit
                            shouldPassAlongEvent = true;
                        } else {
                            // check to see whether the character is a valid input character
                            char [] validInput = hkipTarget.getValidInput();

                            // The custom list is consulted only when every earlier test failed.
                            // For example, with only INPUT_NUMERIC set, typing 'a' is not a digit,
                            // the CUSTOMIZED bit is clear, and the character is dropped.
                            if ((restrictionType & HKeyboardInputPreferred.INPUT_CUSTOMIZED) != 0 && validInput != null) {
                                for (int i = 0; i < validInput.length; i++) {
                                    if (validInput[i] == key)   {
                                        shouldPassAlongEvent = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // 2) Input Accepted or Not
                        if (shouldPassAlongEvent) {
                            // input Accepted
                            hkipTarget.processHKeyEvent(hKeyEvent);

                            consumed = true;
                        }
                    }

                    // A press that was not used for navigation reaches the component unfiltered;
                    // only typed characters go through the restriction check above.
                    if (!consumed) {
                        // if nothing was consumed yet
                        if (hKeyEvent.getID() == HKeyEvent.KEY_PRESSED) {
                            // press a key to type a character
                            hkipTarget.processHKeyEvent(hKeyEvent);
                            consumed = true;
                        }
                    }
                }

                if (consumed) {
                    return true;
                }
            }

            if (event instanceof MouseEvent) {
                MouseEvent mouseEvent = (MouseEvent)event;

                if (component instanceof HActionInputPreferred) {
                    HActionInputPreferred hActionComp = (HActionInputPreferred) component;

                    // A click both focuses a navigable component and fires its action, and it ends
                    // processing before the navigation-only branch below.
                    if (mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) {
                         if (component instanceof HNavigationInputPreferred) {
                            component.requestFocus();
                        }
                        hActionComp.processHActionEvent(new HActionEvent(hActionComp, HActionEvent.ACTION_PERFORMED, hActionComp.getActionCommand()));

                        return true;
                    }
                }
                // Reached for components that do not take action input, or for mouse events other
                // than clicks.
                if (component instanceof HNavigationInputPreferred) {
                    // mouse click
                    if (mouseEvent.getID() == MouseEvent.MOUSE_CLICKED) {
                        component.requestFocus();

                        consumed = true;
                    }
                }

                if (!consumed && component instanceof HVisible) {
                    ((HVisible) component).getLook();

                }


                if (consumed) {
                    return true;
                }
            }
        }

        // Action ~
        if (event instanceof ActionEvent) {
            if (component instanceof HActionInputPreferred) {
                HActionInputPreferred hActionComp = (HActionInputPreferred) component;
                ActionEvent ae = (ActionEvent)event;

                // The new HActionEvent keeps the AWT event's id but takes its command from the
                // component, not from the incoming event.
                hActionComp.processHActionEvent(new HActionEvent(hActionComp, ae.getID(),
                                                                 hActionComp.getActionCommand()));
                return true;
            }
        }

        // Focus
        if (event instanceof HFocusEvent) {
            // Checked before the generic FocusEvent branch so a HAVi focus event is passed on as
            // it is rather than wrapped a second time.
            if (component instanceof HNavigationInputPreferred) {
                ((HNavigationInputPreferred)component).processHFocusEvent((HFocusEvent)event);
                return true;
            }
        }

        // Plain AWT focus events are rebuilt as HFocusEvent from their source and id, so the
        // component's handler receives the HAVi type.
        if (component.isEnabled() && event instanceof FocusEvent) {
            if (component instanceof HNavigationInputPreferred) {
                ((HNavigationInputPreferred)component).processHFocusEvent(new HFocusEvent((Component)event.getSource(), event.getID()));
                return true;
            }
        }

        // Every branch that sets consumed to true has already returned, so reaching this line
        // reports that the event was not handled.
        return consumed;
    }
}
