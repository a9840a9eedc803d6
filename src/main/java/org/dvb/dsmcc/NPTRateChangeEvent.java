package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * An event reporting a change of the NPT rate of a DSMCC stream.
 */
public class NPTRateChangeEvent extends EventObject
{
   private NPTRate rate;

   /**
    * Constructs a <code>NPTRateChangeEvent</code> object.
    * @param source DSMCCStream object
    * @param r NPTRate object
    */
   public NPTRateChangeEvent(DSMCCStream source, NPTRate r)
   {
      // The rate is kept by reference and may be null; getRate returns it unchanged.
      super(source);
      rate = r;
   }

   /**
    * Returns the new rate of DSMCC stream.
    */
   public NPTRate getRate()
   {
      return rate;
   }
}
