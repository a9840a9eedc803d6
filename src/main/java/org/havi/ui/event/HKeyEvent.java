package org.havi.ui.event;

import java.awt.Component;

/**
 *This class defines a keyboard event.
 */
public class HKeyEvent extends HRcEvent
{

	/**
	 * Construct a key event
	 */
	public HKeyEvent(java.awt.Component source, int id, long when, int modifiers, int keyCode)
	{
		// Every argument goes to HRcEvent unchanged.
		super(source, id, when, modifiers, keyCode);
	}

	/**
	 * This variant also carries the typed character; it too passes everything through.
	 */
	public HKeyEvent(java.awt.Component source, int id, long when, int modifiers, int keyCode, char keyChar)
	{
		super(source, id, when, modifiers, keyCode, keyChar);
	}
}
