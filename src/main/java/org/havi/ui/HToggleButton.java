/*
 * Implements a graphic button with an on/off state that flips on each action and, when it is in an
 * HToggleGroup, follows the group's single current button. The state is kept in switchableState
 * and mirrored in the ACTIONED_STATE_BIT of the interaction state. Membership is held on both
 * sides: setToggleGroup and removeToggleGroup keep this button's field and the group's list in
 * step, and setSwitchableState tells the group whenever this button turns on or off.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HActionEvent;

public class HToggleButton extends HGraphicButton implements HSwitchable {
 
    private HSound unsetActionSound = null;
    /**
     * Changed only through setSwitchableState, so the interaction-state bit and the group follow
     * every change.
     */
    private boolean switchableState = false;
    private HToggleGroup toggleGroup = null;

    public static HGraphicLook getDefaultLook() {
    	MainXletContext context = MainXletContext.getCurrentContext();
    	return context.m_defaultLookStore.getHToggleButtonDefaultLook();
    }
    
    public static void setDefaultLook(HGraphicLook defaultLook) {
    	MainXletContext context = MainXletContext.getCurrentContext();
    	context.m_defaultLookStore.setHToggleButtonDefaultLook(defaultLook);
    }

    public HToggleButton() {
    	this(null, null, null, null, 0, 0, 0, 0, false, null);
    }

    public HToggleButton(Image normal) {
        this(normal, normal, normal, normal, 0, 0, 0, 0, false, null);
    }

    public HToggleButton(
        Image normal,
        boolean selected,
        HToggleGroup toggleGroup) {
          this(
              normal,
              normal,
              normal,
              normal,
              0,
              0,
              0,
              0,
              selected,
              toggleGroup);
    }

    public HToggleButton(
        Image normal,
        Image pressed,
        Image focused,
        Image disabled,
        boolean selected) {
        this(normal, pressed, focused, disabled, 0, 0, 0, 0, selected, null);
    }

    public HToggleButton(
        Image normal,
        Image pressed,
        Image focused,
        Image disabled,
        boolean selected,
        HToggleGroup toggleGroup) {
          this(
              normal,
              pressed,
              focused,
              disabled,
              0,
              0,
              0,
              0,
              selected,
              toggleGroup);
    }

    public HToggleButton(
        Image normal,
        Image pressed,
        Image focused,
        Image disabled,
        int x,
        int y,
        int width,
        int height,
        boolean selected) {
        this(normal, pressed, focused, disabled, x, y, width, height, selected,
          null);
    }

    public HToggleButton(
        Image normal,
        Image pressed,
        Image focused,
        Image disabled,
        int x,
        int y,
        int width,
        int height,
        boolean selected,
        HToggleGroup toggleGroup) {
        // The superclass gets only the normal, pressed and focused images; the disabled image is
        // set below.
        super(normal, pressed, focused, x, y, width, height);
        try {
            setLook(getDefaultLook());
        } catch (HInvalidLookException ex) {
            BDJAssert.doAssert(false, "default look can't be set");
        }
        // A null disabled image leaves the disabled states as the superclass set them; otherwise
        // the image serves both the disabled and the disabled-actioned state.
        if (disabled != null) {
            super.setGraphicContent(disabled, DISABLED_STATE);
            super.setGraphicContent(disabled, DISABLED_ACTIONED_STATE);
        }

        // The state is set before the button joins the group, so a button built as selected
        // becomes the group's current button when add finds it switched on.
        setSwitchableState(selected);
        setToggleGroup(toggleGroup);
    }


    public HToggleButton(Image normal, int x, int y, int width, int height) {
        this(normal, normal, normal, normal, x, y, width, height, false, null);
    }

    public HToggleButton(
        Image normal,
        int x,
        int y,
        int width,
        int height,
        boolean selected) {
        this(normal, normal, normal, normal, x, y, width, height, selected, null);
    }

    public HToggleButton(
        Image normal,
        int x,
        int y,
        int width,
        int height,
        boolean selected,
        HToggleGroup toggleGroup) {
        this(normal, normal, normal, normal, x, y, width, height, selected,
          toggleGroup);
    }

    public boolean getSwitchableState() {
    	return switchableState;
    }

    public HToggleGroup getToggleGroup() {
    	return toggleGroup;
    }

    public HSound getUnsetActionSound() {
    	return unsetActionSound;
    }

    public void processHActionEvent(HActionEvent event) {
        if (isEnabled() == false) {
            return;
        }

        // Listeners are notified before the state flips, so during delivery they see the state
        // from before this action.
        actionableHelper.processHActionEvent(event, this);
        setSwitchableState(!switchableState);
    }

    public void removeToggleGroup() {
        if (toggleGroup != null) {
            // The group's remove checks that this button names it, so the field is cleared only
            // afterwards.
            toggleGroup.remove(this);
            toggleGroup = null;
        }
    }
	
    public void setSwitchableState(boolean newSwitchableState) {
        boolean oldSwitchState = switchableState;
        Object[] paramSet = new Object[1];
        paramSet[0] = new Boolean(oldSwitchState);
        
        // Setting the state the button already has does nothing; this ends the group's call back
        // in, because setCurrent switches its new button on again after this method has already
        // done so.
        if (oldSwitchState == newSwitchableState) {
            return;
        } 

        switchableState = newSwitchableState;

        if (switchableState == true) {
            // Switching on makes this the group's current button, and the group switches off the
            // one that was current before.
            setInteractionState(getInteractionState() | ACTIONED_STATE_BIT);

            if (toggleGroup != null) {
                toggleGroup.setCurrent(this);
                return;
            }
        } else {
            // Switching off makes the group check its current button again; with forced selection
            // on, fixCurrent selects the first member, which switches this button straight back on
            // if it is first in the list.
            setInteractionState(getInteractionState() & ~ACTIONED_STATE_BIT);

            if (toggleGroup != null) {
                toggleGroup.fixCurrent();
            }
        }
    }

    public void setToggleGroup(HToggleGroup toggleGroup) {
        // The old group is left first, even when the same group is passed again, so that case
        // removes the button and adds it back.
        if(this.toggleGroup != null) {
            removeToggleGroup();
        }

        // The field is set before add so that add, finding a non-null group, does not call
        // setToggleGroup again.
        this.toggleGroup = toggleGroup;

        if (toggleGroup != null) {
            toggleGroup.add(this);
            return;
        }
    }

    public void setUnsetActionSound(HSound unsetActionSound) {
    	this.unsetActionSound = unsetActionSound;
    }
}
