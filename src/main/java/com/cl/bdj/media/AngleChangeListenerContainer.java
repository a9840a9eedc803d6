package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;

/**
 * This class implements the iterate method, which delivers angle change events
 * to {@link AngleChangeListener}s.
 */
final class AngleChangeListenerContainer extends BDJListenerContainer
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
        AngleChangeEvent evt = (AngleChangeEvent) event;
        AngleChangeListener listener = (AngleChangeListener) entry;

        listener.angleChange(evt);
    }

}
