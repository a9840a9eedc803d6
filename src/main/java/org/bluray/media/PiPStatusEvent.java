/*
 * Event reporting whether picture-in-picture is available; the constructor takes the flag before
 * the source.
 */
package org.bluray.media;

import java.util.EventObject;

public class PiPStatusEvent extends EventObject {
	private boolean pipAvailable = false;

	public PiPStatusEvent(boolean isAvailable, PiPControl source) {
		super(source);
		this.pipAvailable = isAvailable;
	}

	public boolean isPiPAvailable() {
		return this.pipAvailable;
	}
}
