package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Ownership of the underlying graphics device has been reserved.
 */
public class HScreenDeviceReservedEvent extends org.davic.resources.ResourceStatusEvent
{

	/**
	 * The source passes straight to ResourceStatusEvent; no other state is kept.
	 */
	public HScreenDeviceReservedEvent(java.lang.Object source)
	{
		super(source);
	}
}
