package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;

/**
 * This class implements the iterate method, which delivers PiP status events
 * to {@link PiPStatusListener}s.
 */
final class PiPStatusListenerContainer extends BDJListenerContainer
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
        PiPStatusEvent evt = (PiPStatusEvent) event;
        PiPStatusListener listener = (PiPStatusListener) entry;

        listener.piPStatusChange(evt);
    }
}
