package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

/**
 * This class implements the iterate method, which delivers controller events to {@link ControllerListener}s.
 */
final class ControllerListenerContainer extends BDJListenerContainer
{

    /**
     * Routine to iterate through listener list.
     *
     * @param entry
     *            The listener entry to be iterated.
     * @param event
     *            The event to be delivered to.
     */
    public final void iterate(EventListener entry, Object event)
    {
        // Any event that is not a ControllerEvent throws ClassCastException here.
        ControllerEvent event2 = (ControllerEvent) event;
        ControllerListener listener = (ControllerListener) entry;

        listener.controllerUpdate(event2);
    }
}
