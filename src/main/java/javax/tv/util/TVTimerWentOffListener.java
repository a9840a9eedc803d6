package javax.tv.util;

import java.util.EventListener;

/**
 * Notified when a TVTimerSpec goes off.
 */
public interface TVTimerWentOffListener extends EventListener {
	/**
	 * The event carries the timer spec that went off.
	 */
	public void timerWentOff(TVTimerWentOffEvent e);
}
