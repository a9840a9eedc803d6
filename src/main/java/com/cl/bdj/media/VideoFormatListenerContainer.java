package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.dvb.media.VideoFormatEvent;
import org.dvb.media.VideoFormatListener;

/**
 * This class implements the iterate method, which delivers video format events
 * to {@link VideoFormatListener}s.
 *
 */
final class VideoFormatListenerContainer extends BDJListenerContainer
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
        // Any event that is not a VideoFormatEvent throws ClassCastException here.
        VideoFormatEvent evt = (VideoFormatEvent) event;
        VideoFormatListener listener = (VideoFormatListener) entry;

        listener.receiveVideoFormatEvent(evt);
    }
}
