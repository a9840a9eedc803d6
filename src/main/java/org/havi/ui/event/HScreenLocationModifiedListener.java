/*
 * Listener with one callback, report, which takes an HScreenLocationModifiedEvent.
 */
package org.havi.ui.event;

public interface HScreenLocationModifiedListener extends java.util.EventListener
{
	public void report(HScreenLocationModifiedEvent gce);
}
