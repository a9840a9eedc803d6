/*
 * Focus event carrying a transfer id that is reported only for FOCUS_TRANSFER events; both
 * constructors mark the event as not temporary.
 */
package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.FocusEvent;

public class HFocusEvent extends java.awt.event.FocusEvent
{
	/**
	 * Focus transfer event id.
	 */
	public static final int FOCUS_TRANSFER = 2029;

	public static final int HFOCUS_FIRST = 2029;
	
	public static final int HFOCUS_LAST = 2029;

	/**
	 * No transfer available.
	 */
	public static final int NO_TRANSFER_ID = -1;
	
	private int transferId;

	public HFocusEvent(java.awt.Component source, int eventId)
	{
		super(source, eventId, false);
		transferId = NO_TRANSFER_ID;
	}

	public HFocusEvent(java.awt.Component source, int eventId, int transferId)
	{
		super(source, eventId, false);
		this.transferId = transferId;
	}

	public int getTransferId()
	{
		// A transfer id passed with any other event id is hidden: transfer 5 with FOCUS_TRANSFER
		// returns 5, with another id it returns -1.
		if (getID() == FOCUS_TRANSFER)
		{

			return transferId;
		}

		return NO_TRANSFER_ID;
	}
}
