package org.dvb.event;

import org.davic.resources.ResourceStatusEvent;

/**  
 * UserEventUnavailableEvents are sent when the state of a set of UserEvents
 * changes from available to not-available.
 *   
 */
public class UserEventUnavailableEvent extends ResourceStatusEvent {
	//Creation of the UserEventUnavailableEvent.
	/**
    * Creates a new <code>UserEventUnavailableEvent</code> object with the
    * source being the repository concerned.
    */
    public UserEventUnavailableEvent(Object source) {
        //Create user event.
		super(source);
    }
}
