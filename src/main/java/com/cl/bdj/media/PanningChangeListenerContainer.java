package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;

/**
 * This class implements the iterate method, which delivers panning change events
 * to {@link PanningChangeListener}s.
 */
final class PanningChangeListenerContainer extends BDJListenerContainer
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
        PanningChangeEvent evt = (PanningChangeEvent) event;
        PanningChangeListener listener = (PanningChangeListener) entry;

        listener.panningChange(evt);
    }
}
