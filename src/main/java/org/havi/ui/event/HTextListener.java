/*
 * Listener with separate callbacks for text changes and caret moves.
 */
package org.havi.ui.event;

public interface HTextListener extends java.util.EventListener
{
	public void textChanged(HTextEvent e);

	public void caretMoved(HTextEvent e);
}
