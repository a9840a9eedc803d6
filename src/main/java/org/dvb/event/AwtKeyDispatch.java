package org.dvb.event;

import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.CUtil;

import java.awt.Component;

/**
 * Posted to EDT to process key events.
 *  
 */
final class AwtKeyDispatch implements BDJUserEventObject{
    //Instance.
    private Component component = null;                      // Component.
    /**
     * Captured when posted, so the key goes to this component even if focus moves before callEvent
     * runs.
     */
    private UserEvent event = null;                        // An UserEvent object.

    /**
     * Construct AwtKeyDispatch instance.
     */
    public AwtKeyDispatch(EventManager parent, Component component_,UserEvent event_){
        //Create.
        this.component = component_;
        // The event is held unchanged until callEvent hands it to the component.
        this.event = event_;        
    }

    //////////////////////////////////////////////////
    //Implements BDJUserEventObject interface.
    /**
    * Dispatch key event.
    */    
    public final void callEvent(){
        //If trace key event message flag is on.
        if (EventManager.isTraceKeyEvent() == true) CUtil.outputDebugString("Process<AWTKeyEvent>:KeyType(" + event.getTypeName() + "),KeyCode(" + event.getCode() + "),ListenerClass(" + component.getClass().getName() + ")");

        //Process key event.
        com.cl.bdj.event.EventManager.getInstance().processKeyEvent(component,event);
    }

    /**
    * Release all resources that belong to this instance.
    */    
    public final void release(){
        // Clearing both fields lets them be collected; callEvent would then fail on null.
        component = null;
        event = null;
    }
}
