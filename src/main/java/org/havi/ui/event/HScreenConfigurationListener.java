/*
 * Listener with one callback, report, which takes an HScreenConfigurationEvent.
 */
package org.havi.ui.event;

public interface HScreenConfigurationListener extends java.util.EventListener
{
	public void report(HScreenConfigurationEvent e);
}
