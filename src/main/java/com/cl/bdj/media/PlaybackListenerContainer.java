package com.cl.bdj.media;

import com.cl.bdj.util.BDJListenerContainer;
import com.cl.bdj.util.BDJTrace;

import java.util.EventListener;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

/**
 * This class contains implement iterate method. Invoking this method will cause playback event delivered.
 */
final class PlaybackListenerContainer extends BDJListenerContainer
{
    /**
     *Routine to iterate through listener list.
     *
     * @param entry
     *            The listener entry to be iterated.
     * @param event
     *            The event to be delivered to.
     */
    public final void iterate(EventListener entry, Object event)
    {
        PlaybackListener listener = (PlaybackListener) entry;

        if (event instanceof PlaybackMarkEvent)
        {
            listener.markReached((PlaybackMarkEvent) event);
        }
        else if (event instanceof PlaybackPlayItemEvent)
        {
            listener.playItemReached((PlaybackPlayItemEvent) event);
        }
        else
        {
            // Other events are not delivered and are only traced when dump is enabled.
            if (BDJMediaEventManager.isDumpEnabled())
            {
                BDJTrace.trace("unknown event type: " + event);
            }
        }
    }
}
