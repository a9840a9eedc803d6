package org.havi.ui.event;

import java.util.EventObject;

/**
 *Event to indicate the status of the background image loading.
 */
public class HBackgroundImageEvent extends java.util.EventObject
{
	/**
	 * Background image was loaded.
	 */
	public static final int BACKGROUNDIMAGE_LOADED = 1;
	 
	/**
	 * Lowest status id; it equals BACKGROUNDIMAGE_LOADED, so the valid ids run from 1 to 4.
	 */
	public static final int BACKGROUNDIMAGE_FIRST = 1;
	
	/**
	 * File not found.
	 */
	public static final int BACKGROUNDIMAGE_FILE_NOT_FOUND = 2;
	
	/**
	 * Image isn't in a recognized compressed format.
	 */
	public static final int BACKGROUNDIMAGE_INVALID = 4;
	
	/**
	 * I/O error occurred.
	 */
	public static final int BACKGROUNDIMAGE_IOERROR = 3;
	
	/**
	 * Highest status id; it equals BACKGROUNDIMAGE_INVALID.
	 */
	public static final int BACKGROUNDIMAGE_LAST = 4;

	/**
	 * EventObject carries no id, so the status is kept here and returned by getID().
	 */
	private int eventId;
	
	/**
	 * Constructs an HBackGroundImageEvent object.
	 * @param source The source on which this HBackGroundImageEvent took place.
	 * @param eventId The event id.
	 */
	public HBackgroundImageEvent(java.lang.Object source, int eventId)
	{
		super(source);
		// Any int is stored; it is not checked against the FIRST to LAST range.
		this.eventId = eventId;
	}
	
	/**
	 * Returns the event id.
	 * @return the event id.
	 */
	public int getID()
	{
		return eventId;
	}
}
