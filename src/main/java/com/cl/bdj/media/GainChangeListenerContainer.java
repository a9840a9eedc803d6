package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;

/**
 * This class implements the iterate method, which delivers {@link GainChangeEvent}s
 * to {@link GainChangeListener}s.
 */
final class GainChangeListenerContainer extends BDJListenerContainer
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
        // The cast throws ClassCastException for any other event type.
        GainChangeEvent evt = (GainChangeEvent) event;
        GainChangeListener listener = (GainChangeListener) entry;

        listener.gainChange(evt);
    }
}
