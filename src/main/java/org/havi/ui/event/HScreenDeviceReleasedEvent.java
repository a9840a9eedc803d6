package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Ownership of the underlying graphics device has been released.
 */
public class HScreenDeviceReleasedEvent extends org.davic.resources.ResourceStatusEvent
{
	
	/**
	 * The source passes straight to ResourceStatusEvent; no other state is kept.
	 */
	public HScreenDeviceReleasedEvent(java.lang.Object source)
	{
		super(source);
	}
}
