/*
 * Listener with two callbacks: one for an image loaded, one for a failed load.
 */
package org.havi.ui.event;

public interface HBackgroundImageListener extends java.util.EventListener
{
	public void imageLoaded(HBackgroundImageEvent e);

	public void imageLoadFailed(HBackgroundImageEvent e);
}
