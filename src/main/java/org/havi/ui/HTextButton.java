/*
 * Defines a text-showing button that fires action events. At construction it installs the default
 * look of the current xlet context, and it passes all listener, command and sound handling to one
 * HActionableHelper made per button. An action arrives through processHActionEvent, which drops it
 * while the button is disabled and otherwise lets the helper deliver it. The helper can change the
 * button's visual state through privateSetInteractionState.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HActionableHelper;
import com.cl.bdj.ui.helper.HActionablePrivateInterface;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Font;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HTextButton extends HText implements HActionablePrivateInterface, HActionable {
	
    /**
     * Created in the five-int constructor, which every other constructor reaches, so it exists
     * before any listener, command or sound method can be called on a built button.
     */
    private HActionableHelper actionHelper;

    public static HTextLook getDefaultLook() {
    	// The default look is kept in the store of whichever context is current, not in a static
    	// field, so what this returns depends on the calling context.
    	MainXletContext context = MainXletContext.getCurrentContext();
    	return context.m_defaultLookStore.getHTextButtonDefaultLook();
    }

    public static void setDefaultLook(HTextLook defaultLook) {
    	MainXletContext context = MainXletContext.getCurrentContext();
    	context.m_defaultLookStore.setHTextButtonDefaultLook(defaultLook);
    }

    public HTextButton() {
        this(null, 0, 0, 0, 0);
    }
    
    public HTextButton(String string) {
        this(string, 0, 0, 0, 0);
    }

    public HTextButton(
        String string,
        Font font,
        Color foreground,
        Color background,
        HTextLayoutManager textLayoutManager) {
        this(string, 0, 0, 0, 0, font, foreground, background, textLayoutManager);
    }

    public HTextButton(String string, int x, int y, int width, int height) {
        super(string, x, y, width, height);
        try {
            // If the store's look is rejected with HInvalidLookException, an assertion reports it
            // and construction goes on.
            setLook(getDefaultLook());
        } catch (HInvalidLookException exception) {
            BDJAssert.doAssert(false, "default look can't be set");
        }
        actionHelper = new HActionableHelper(this);
        // The action command starts out equal to the button text, so the constructors without text
        // leave it null.
        setActionCommand(string);
    }

    public HTextButton(
        String string,
        int x,
        int y,
        int width,
        int height,
        Font font,
        Color foreground,
        Color background,
        HTextLayoutManager textLayoutManager) {
        this(string, x, y, width, height);
        setFont(font);
        setForeground(foreground);
        setBackground(background);
        setTextLayoutManager(textLayoutManager);
    }

    public void addHActionListener(HActionListener listener) {
        actionHelper.addHActionListener(listener);
    }

    public String getActionCommand() {
        return actionHelper.getActionCommand();
    }

    public HSound getActionSound() {
        return actionHelper.getActionSound();
    }

    /**
     * Makes the protected setInteractionState reachable through HActionablePrivateInterface, so
     * the helper can change this button's visual state.
     */
    public void privateSetInteractionState(int state) {
    	setInteractionState(state);
    }

    public void processHActionEvent(HActionEvent event) {
        if (isEnabled() == false) {
            return;
        }
        actionHelper.processHActionEvent(event, this);
    }

    public void removeHActionListener(HActionListener listener) {
        actionHelper.removeHActionListener(listener);
    }

    public void setActionCommand(String string) {
        actionHelper.setActionCommand(string);
    }

    public void setActionSound(HSound sound) {
        actionHelper.setActionSound(sound);
	}
}
