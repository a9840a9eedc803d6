package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;

/**
 * This class implements the iterate method, which delivers user operation mask events
 * to {@link UOMaskTableListener}s. There are two types of event: {@link UOMaskedEvent}
 * and {@link UOMaskTableChangedEvent}.
 */
final class UOMaskListenerContainer extends BDJListenerContainer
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
        UOMaskTableListener listener = (UOMaskTableListener) entry;

        // Events of other types are ignored without notice.
        if (event instanceof UOMaskedEvent)
        {
            listener.receiveUOMaskedEvent((UOMaskedEvent) event);
        }
        else if (event instanceof UOMaskTableChangedEvent)
        {
            listener.receiveUOMaskTableChangedEvent((UOMaskTableChangedEvent) event);
        }
    }
}
