package org.havi.ui.event;

import java.util.EventObject;

/**
 *Event to indicate a screen location has been changed.
 */
public class HScreenLocationModifiedEvent extends java.util.EventObject{
    /**
     * This carries only the source and stores no location.
     */
    public HScreenLocationModifiedEvent(java.lang.Object source)
    {
		super(source);
    }
}
