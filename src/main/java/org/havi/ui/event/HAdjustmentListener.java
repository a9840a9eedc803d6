/*
 * Listener with one callback, valueChanged, which takes an HAdjustmentEvent.
 */
package org.havi.ui.event;

public interface HAdjustmentListener extends java.util.EventListener
{
	public void valueChanged(HAdjustmentEvent e);
}
