/*
 * Listener with separate callbacks for NPT rate changes and NPT status events.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

public interface NPTListener extends EventListener
{
   void receiveRateChangedEvent(NPTRateChangeEvent e);

   void receiveNPTStatusEvent(NPTStatusEvent e);
}
