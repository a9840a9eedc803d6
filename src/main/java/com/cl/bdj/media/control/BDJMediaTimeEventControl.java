/*
 * Registers and cancels listeners for media-time notifications by passing them to
 * BDJMediaEventManager, keyed by time and mark ID.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJMediaEventManager;

import java.awt.Component;

import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimeEventListener;

/**
 * BDJMediaTimeEventControl
 * 
 */
public class BDJMediaTimeEventControl implements ActiveControl,MediaTimeEventControl {
    private BDJMediaEventManager eventManager = null;
    
    public BDJMediaTimeEventControl(BDJMediaEventManager eventManager) {
        super();
        this.eventManager = eventManager;
    }

    public void activeControl(int resourceId) {

    }



    public Component getControlComponent() {
        return null;
    }

    /**
     * This form always uses mark ID 0; a time of -5000 cancels the entry at 5000 under mark 0, and
     * the listener argument is ignored when cancelling.
     */
    public void notifyWhen(MediaTimeEventListener listener, long time) {
        // a negative time removes the notification registered for -time
        if(0 > time){
            eventManager.removeMediaTimeNotify( - time, 0);
            return;
        }
        eventManager.addMediaTimeNotify(listener, time, 0);
    }

    public void notifyWhen(MediaTimeEventListener listener, long time, int markID) {
        // Same negative-time rule as above, but markID is passed through, so a cancel names the
        // same mark as the registration it targets.
        if(0 > time){
            eventManager.removeMediaTimeNotify( - time, markID);
            return;
        }
        eventManager.addMediaTimeNotify(listener,time,markID);
    }

}
