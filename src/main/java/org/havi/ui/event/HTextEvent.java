/*
 * AWT event made of a source and an id with no payload, used for text edits and caret moves.
 */
package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HKeyboardInputPreferred;

/**
 * Text and caret event of an HKeyboardInputPreferred component; ids follow HItemEvent's range.
 */
public class HTextEvent extends java.awt.AWTEvent
{
	/**
	 * Ids 2019 to 2022 report changes and 2023 to 2028 name caret moves; TEXT_FIRST and TEXT_LAST
	 * bound all ten.
	 */
	public static final int TEXT_FIRST = 2019;

	public static final int TEXT_START_CHANGE = 2019;

	public static final int TEXT_CHANGE = 2020;

	public static final int TEXT_CARET_CHANGE = 2021;

	public static final int TEXT_END_CHANGE = 2022;

	public static final int CARET_NEXT_CHAR = 2023;

	public static final int CARET_NEXT_LINE = 2024;

	public static final int CARET_PREV_CHAR = 2025;

	public static final int CARET_PREV_LINE = 2026;

	public static final int CARET_NEXT_PAGE = 2027;

	public static final int CARET_PREV_PAGE = 2028;

	public static final int TEXT_LAST = 2028;

	/**
	 * AWTEvent throws IllegalArgumentException when the source is null.
	 */
	public HTextEvent(HKeyboardInputPreferred source, int id)
	{
		super(source, id);
	}
}
