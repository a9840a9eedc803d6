package com.cl.bdj.util;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each listener to the xlet context that registered it, so events are posted to the queue of
 * that context.
 */
public abstract class BDJListenerContainer
{
    private final Map listeners = new HashMap();

    /**
     * performs an action (callEvent) in a different way according different
     * Listener and object
     **/
    public abstract void iterate(EventListener listener, Object object);

    /**
     * returns an array of event listener in this listener container. if no
     * listener in the container, returns the empty array.
     */
    public Object[] getEventListeners()
    {
        return listeners.keySet().toArray();
    }

    /**
     * gets the MainXletContext to which the event listener belong. Errors are
     * logged when the parameter is not a registered listener.
     */
    public MainXletContext getListenerContext(Object obj)
    {
        // A non-listener is only logged, and the lookup still runs and returns null.
        if (!(obj instanceof EventListener))
        {
            BDJTrace.error("the parameter is not an EventListener");
        }
        final MainXletContext context = (MainXletContext) listeners.get(obj);
        if (context == null)
        {
            BDJTrace.error("cannot get the MainXletContext corresponding to this listener");
        }

        return context;
    }

    /**
     * Process the event callEvent() for each listener in the listener
     * container by posting it to the event queue of the listener's context.
     * 
     * @param object
     *            the object passed to the iterate() method
     */
    public synchronized void process(Object object)
    {
        // With no listeners this returns early and allocates nothing.
        if (listeners.size() == 0)
        {
            return;
        }

        // Works on a snapshot, so listeners added or removed by posted events do not touch this
        // loop.
        Object[] targets = getEventListeners();
        for (int count = 0; count < targets.length; count++)
        {
            if (!(targets[count] instanceof EventListener))
            {
                BDJTrace.error("the object: " + targets[count]
                        + " is not an EventListener");
                continue;
            }

            final EventListener listener = (EventListener) targets[count];
            MainXletContext ctx = getListenerContext(listener);

            // Listeners from disposed xlets are skipped but stay registered until they are
            // removed.
            if (null == ctx || ctx.isDisposed())
            {
                BDJTrace.trace("the Xlet context: " + ctx +"was disposed");
                continue;
            }

            // Each listener gets its own task, so one slow listener never delays posting to the
            // others.
            BDJUserEventObject event = new HandleListenerEvent(this, listener,
                    object);

            /* posts the event to its context */
            BDJEventQueue queue = ctx.getEventQueue();
            if (queue != null)
            {
                queue.postEvent(event);
            }
            else
            {
                BDJTrace.trace("Xlet context: " + ctx
                        + "was disposed, can't post event");
            }
        }
    }

    /**
     * put the listener : MainXletContext.getCurrentContext() to the listener.
     * Assertion included in this method
     */
    public synchronized void put(EventListener evListener)
    {
        // The owner is the xlet current at registration time; putting the same listener again
        // replaces its context.
        final MainXletContext ctx = MainXletContext.getCurrentContext();
        if (ctx == null)
        {
            BDJAssert.doAssert(false, "it's in the wrong context");
            return;
        }
        listeners.put(evListener, ctx);
    }

    public synchronized void remove(EventListener evListener)
    {
        listeners.remove(evListener);
    }

    public int size()
    {
        return listeners.size();
    }

}
