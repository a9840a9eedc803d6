/*
 * Listener that receives AsynchronousLoadingEvent objects through a single callback.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

public interface AsynchronousLoadingEventListener extends EventListener
{
   void receiveEvent(AsynchronousLoadingEvent e);
}
