package org.bluray.ti;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

/**
 * Delivers disc status events to registered listeners when DiscManager calls process on the base
 * container.
 */
final class DiscStatusListenerContainer extends BDJListenerContainer
    {

	/**
	 * Instantiates a new disc status listener container.
	 */
	DiscStatusListenerContainer()
    {
    }

    /**
     * Passes the disc status event to the listener.
     *
     * @param tvevtlistener the disc status listener
     * @param obj the disc status event
     */
    public final void iterate(EventListener tvevtlistener, Object obj)
    {
        // Both casts throw ClassCastException if a listener or event of another type reaches this
        // container.
        DiscStatusEvent e = (DiscStatusEvent)obj;
        DiscStatusListener t = (DiscStatusListener)tvevtlistener;
        t.receiveDiscStatusEvent(e);
    }


}
