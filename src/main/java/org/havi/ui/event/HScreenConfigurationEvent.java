package org.havi.ui.event;

import java.util.EventObject;

/**
 * Reports that the configuration of a screen device has changed.
 */
public class HScreenConfigurationEvent extends java.util.EventObject
{
	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public HScreenConfigurationEvent(java.lang.Object source)
	{
		super(source);
	}
}
