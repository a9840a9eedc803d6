package org.dvb.event;

/**
 * Receives the user events an application registered for through EventManager.
 */
public interface UserEventListener extends java.util.EventListener
{
	/**
	 * Called with each user event matching the registration.
	 */
	public void userEventReceived(UserEvent e);
}
