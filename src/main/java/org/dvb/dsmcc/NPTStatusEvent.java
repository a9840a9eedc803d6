package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * Reports a change in the presence or continuity of the NPT of a DSMCC stream.
 */
public class NPTStatusEvent extends EventObject
{
   /**
    * The source is the stream whose NPT status changed.
    */
   public NPTStatusEvent(DSMCCStream source)
   {
      super(source);
   }
}
