package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HAdjustmentInputPreferred;

/**
 *This is the root class from which all adjustment events are derived.
 */
public class HAdjustmentEvent extends java.awt.AWTEvent
{
	/**
	 * Adjustment event.
	 */
	public static final int ADJUST_END_CHANGE = 2005;

	/**
	 * Lowest id in the adjustment range; it equals ADJUST_START_CHANGE, so the valid ids run from
	 * 2000 to 2005 inclusive.
	 */
	public static final int ADJUST_FIRST = 2000;

	/**
	 * Highest id in the range; it equals ADJUST_END_CHANGE.
	 */
	public static final int ADJUST_LAST = 2005;

	/**
	 * Adjustment event.
	 */
	public static final int ADJUST_LESS = 2001;

	/**
	 * Adjustment event.
	 */
	public static final int ADJUST_MORE = 2002;

	public static final int ADJUST_PAGE_LESS = 2003;

	public static final int ADJUST_PAGE_MORE = 2004;

	/**
	 * Adjustment event.
	 */
	public static final int ADJUST_START_CHANGE = 2000;

	/**
	 * Construct an HAdjustmentEvent object.
	 * @param source The HAdjustmentInputPreferred object.
	 * @param whichEvent Indicates the type of event
	 */
	public HAdjustmentEvent(HAdjustmentInputPreferred source, int whichEvent)
	{
		// The AWTEvent stores whichEvent as the event id. It is not checked against the
		// ADJUST_FIRST to ADJUST_LAST range here.
		super(source, whichEvent);
	}
}
