package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;
import java.util.EventObject;

import org.dvb.media.SubtitleAvailableEvent;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitleNotAvailableEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;

/**
 * Subtitle listener container delivers subtitle status events to {@link SubtitleListener}s.
 */
final class SubtitleListenerContainer extends BDJListenerContainer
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
        SubtitleListener listener = (SubtitleListener) entry;

        // Only the four subtitle status events are delivered; any other event is ignored.
        if ((event instanceof SubtitleAvailableEvent)
                || (event instanceof SubtitleNotAvailableEvent)
                || (event instanceof SubtitleNotSelectedEvent)
                || (event instanceof SubtitleSelectedEvent)
                )
        {
            listener.subtitleStatusChanged((EventObject) event);
        }
    }
}
