/*
 * Holds toggle buttons of which at most one is current, can force one to be selected, and copies
 * its enabled flag onto every member. Buttons join and leave through add and remove, which the
 * buttons' setToggleGroup calls.
 */
package org.havi.ui;

import com.cl.bdj.util.BDJAssert;

import java.util.Iterator;
import java.util.LinkedList;

public class HToggleGroup {
	
    /**
     * Members in the order they were added; the first one is selected when selection is forced and
     * none is current.
     */
    private LinkedList buttons = new LinkedList();
    private boolean enabled = true;
    private boolean forcedSelection = false;
    private HToggleButton current = null;

    /**
     * Clears current once its button is switched off, then with forced selection selects the first
     * member; getCurrent, setForcedSelection, add and remove all run this, so even getCurrent can
     * change which button is selected.
     */
    public void fixCurrent() {
        if (current != null) {
            if (!current.getSwitchableState()) {
            	current = null;
            }
        }

        //No selected button - then there should be a other current button if selection is forced
        if ((forcedSelection == true) 
        		&& ((current == null) && (buttons != null) && (buttons.size() > 0))) {
                setCurrent((HToggleButton)buttons.getFirst());
        }
    }

    public HToggleButton getCurrent() {
        fixCurrent();
        return current;
    }

    public boolean getForcedSelection() {
    	return forcedSelection;
    }

    public boolean isEnabled() {
    	return enabled;
    }

    public void setCurrent(HToggleButton button) {
        if (button == current) {
        	return;
        }
        
        // A button that does not name this group as its own is ignored.
        if (button.getToggleGroup() != this) {
            return;
        }

        BDJAssert.doAssert(buttons != null);

        // Forced selection is switched off while the old button is turned off, because its
        // setSwitchableState(false) calls fixCurrent, which would otherwise select the first
        // member and enter setCurrent again.
        boolean force = forcedSelection;
        if (current != null && current != button) {
            //force a false value to prevent the toggle button from 
            //trying to come back to its previous value.
            forcedSelection = false;
            current.setSwitchableState(false);
            forcedSelection = force;
        }

        current = button;
        current.setSwitchableState(true);
    }

    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
        Iterator buttonIter = buttons.iterator();
        
        while (buttonIter.hasNext()) {
            HToggleButton button = (HToggleButton)buttonIter.next();
            button.setEnabled(enabled);
        }
    }

    public void setForcedSelection(boolean forcedSelection) {
        this.forcedSelection = forcedSelection;
        fixCurrent();
    }

    protected void add(HToggleButton button) {
        if ((button.getToggleGroup()) == null) {
            button.setToggleGroup(this);
        }

        buttons.add(button);

        // A new member takes on the group's enabled flag.
        if (enabled != button.isEnabled()) {
            button.setEnabled(enabled);
        }

        // A member that arrives switched on becomes current, which switches off the button that
        // was current before.
        if (button.getSwitchableState()) {
            setCurrent(button);
        }

        fixCurrent();
    }

    protected void remove(HToggleButton button) {
        // Throws IllegalArgumentException for a button that does not name this group.
        if (button.getToggleGroup() != this) {
            throw new IllegalArgumentException(
            		"can't remove button not in this toggle group");
        }

        buttons.remove(button);
        if (current == button) {
        	current = null;
        }
        fixCurrent();
    }

}
