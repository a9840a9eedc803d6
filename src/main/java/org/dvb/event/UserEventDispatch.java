package org.dvb.event;

import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.CUtil;

/**
 * Posted to EDT to process a UserEvent.
 *  
 */
final class UserEventDispatch implements BDJUserEventObject{
    //Instance.
    private UserEvent event = null;                         // An UserEvent object.
	/**
	 * Both fields are cleared by release; callEvent must not run after that, or it fails on null.
	 */
	private UserEventListener listener = null;     // UserEventListener interface.

    /**
     * Construct UserEventDispatch instance.
     */
    public UserEventDispatch(EventManager parent, UserEventListener listener, UserEvent event){
 		//Register listener.
		this.listener = listener;
        // The event and listener are fixed when the dispatch is posted, not when it runs.
        this.event = event;
    }

    //////////////////////////////////////////////////
    //Implements BDJUserEventObject interface.
    /**
     * Receives user event.
     */
    public final void callEvent(){
        //If trace key event message flag is on.
        if (EventManager.isTraceKeyEvent() == true) CUtil.outputDebugString("Process<UserKeyEvent>:KeyType(" + event.getTypeName() + "),KeyCode(" + event.getCode() + "),ListenerClass(" + listener.getClass().getName() + ")");
        
        //Notify.
        listener.userEventReceived(event);                
    }

    /**
    * Release all resources that belong to this instance.
    */    
    public final void release(){
        // Drops the references so the listener and event can be collected once this dispatch is
        // done.
        event = null;
        listener = null;
    }
}
