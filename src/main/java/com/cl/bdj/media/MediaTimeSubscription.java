/*
 * Records a listener, the xlet context current at construction, a media time and a set of event
 * ids, and posts one MediaTimeEvent per id to that context's event queue when postEvents is
 * called. The id array is replaced, not resized, on each add or remove, and all three methods
 * synchronize on the subscription so they see one consistent array. Nothing is posted once the
 * context is null or disposed.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventListener;

/**
 * Holds a media time, its listener and the ids of the
 * {@link MediaTimeEvent}s to post for that time.
 *
 */
final class MediaTimeSubscription
{
    private MainXletContext context = null;
    private MediaTimeEventListener listener = null;
    private long time;
    public int[] eventIds = null;
    private final BDJMediaEventManager eventManager;

    public MediaTimeSubscription(BDJMediaEventManager eventManager, MediaTimeEventListener listener, long startTime, int id)
    {
        this.eventManager = eventManager;
        // The context is taken here, so events go to the queue of the xlet that subscribed, not of
        // the thread that later calls postEvents.
        context = MainXletContext.getCurrentContext();
        this.listener = listener;
        time = startTime;

        eventIds = new int[1];
        eventIds[0] = id;
    }


    public synchronized final void addEventId(int id)
    {
        // checks for duplicates
        for(int i = 0; i < eventIds.length; ++ i)
        {
            // A duplicate id is ignored, so each id posts at most one event per postEvents call.
            if(id == eventIds[i])
            {
                return;
            }
        }

        int[] newIds = new int[eventIds.length + 1];
        System.arraycopy(eventIds, 0, newIds, 0, eventIds.length);
        newIds[eventIds.length] = id;
        eventIds = newIds;
    }


    public synchronized final void postEvents()
    {
        if (null == context || context.isDisposed())
        {
            if (BDJMediaEventManager.isDumpEnabled())
            {
                BDJTrace.error("Context is null or has been disposed!");
            }
            return;
        }

        for(int i = 0; i < eventIds.length; ++ i)
        {
            MediaTimeEvent mediaTimeEvent = new MediaTimeEvent(
                    BDJMediaEventManager.getController(eventManager), time, eventIds[i]);
            MediaTimeEventTask eventTask = new MediaTimeEventTask(listener, mediaTimeEvent);

            // Wrapping the event in a MediaTimeEventTask means the listener is called from the
            // context's event queue, not on this thread.
            context.getEventQueue().postEvent(eventTask);
            if (BDJMediaEventManager.isDumpEnabled())
            {
                BDJTrace.info("Post <MediaTimeEvent>, Time:" + time + ", ID:" + eventIds[i]);
            }
        }
    }


    public synchronized final void removeEventId(int id)
    {
        // With a single id, removing it sets eventIds to null rather than to an empty array; an id
        // that does not match leaves the array unchanged.
        if(1 == eventIds.length)
        {
            if(id == eventIds[0])
            {
                eventIds = null;
            }
            return;
        }

        // locates
        int index = -1;
        for(int i = 0; i < eventIds.length; ++ i)
        {
            if(id == eventIds[i])
            {
                index = i;
                break;
            }
        }

        // removes
        if(-1 != index)
        {
            int[] newIds = new int[eventIds.length - 1];
            System.arraycopy(eventIds, 0, newIds, 0, index);
            // Copies the tail after the removed one; for {3, 5, 7} removing 5, index is 1 and
            // newIds becomes {3, 7}.
            System.arraycopy(eventIds, index + 1, newIds, index, newIds.length - index);
            eventIds = newIds;
        }
    }


}
