package org.dvb.event;

import org.davic.resources.ResourceStatusEvent;

/**  
 * UserEventAvailableEvents are sent when the state of a set of UserEvents
 * changes from not-available to available.
 *   
 */
public class UserEventAvailableEvent extends ResourceStatusEvent {
	//Constructor.
    public UserEventAvailableEvent(Object source){
		//Call super class constructor.
		super(source);
	}
}
