package com.cl.bdj.media;

import com.cl.bdj.event.BDJUserEventObject;

import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventListener;

/**
 * A class represent a media time event task to be posted to queue later.
 */
final class MediaTimeEventTask implements BDJUserEventObject
{

    private MediaTimeEvent event = null;
    private MediaTimeEventListener listener = null;

    public MediaTimeEventTask(MediaTimeEventListener listener, MediaTimeEvent event)
    {
        this.listener = listener;
        this.event = event;
    }

    /** {@inheritDoc} */
    public final void callEvent()
    {
        // Must not be called after release(), which clears the listener.
        listener.receiveMediaTimeEvent(event);
    }

    /** {@inheritDoc} */
    public final void release()
    {
        listener = null;
        event = null;
    }
}
