/*
 * AWT event for item changes and scrolling that carries one item object of any type.
 */
package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HItemValue;

/**
 * Item event of an HItemValue component; ids follow HAdjustmentEvent's range.
 */
public class HItemEvent extends java.awt.AWTEvent
{
	/**
	 * ITEM_FIRST and ITEM_LAST equal the first and last ids, so the test ITEM_FIRST <= id <=
	 * ITEM_LAST covers all 13 ids, 2006 to 2018.
	 */
	public static final int ITEM_FIRST = 2006;

	public static final int ITEM_START_CHANGE = 2006;

	public static final int ITEM_TOGGLE_SELECTED = 2007;

	public static final int ITEM_SELECTED = 2008;

	public static final int ITEM_CLEARED = 2009;

	public static final int ITEM_SELECTION_CLEARED = 2010;

	public static final int ITEM_SET_CURRENT = 2011;

	public static final int ITEM_SET_PREVIOUS = 2012;

	public static final int ITEM_SET_NEXT = 2013;

	public static final int SCROLL_MORE = 2014;

	public static final int SCROLL_LESS = 2015;

	public static final int SCROLL_PAGE_MORE = 2016;

	public static final int SCROLL_PAGE_LESS = 2017;

	public static final int ITEM_END_CHANGE = 2018;

	public static final int ITEM_LAST = 2018;

	private Object item;

	/**
	 * AWTEvent, as an EventObject, throws IllegalArgumentException on a null source; the item is
	 * stored as given and may be null.
	 */
	public HItemEvent(HItemValue source, int id, Object item)
	{
		super(source, id);
		this.item = item;
	}

	public Object getItem()
	{
		return item;
	}
}
