/*
 * Listener with separate callbacks for current-item moves and selection changes.
 */
package org.havi.ui.event;

public interface HItemListener extends java.util.EventListener
{
	public void currentItemChanged(HItemEvent e);

	public void selectionChanged(HItemEvent e);
}
