package org.dvb.dsmcc;

/**
 * A DVB extended <code>NPTStatusEvent</code> object which links
 * discontinuity in the NPT between the last received DSMCC stream data
 * and the current DSMCC stream data.
 */
public class NPTDiscontinuityEvent extends NPTStatusEvent
{
   private long lastNPT;

   private long firstNPT;


   /**
    * Constructs a <code>NPTDiscontinuityEvent</code> object.
    * @param source DSMCCStream object
    * @param lNPT the last NPT of the previous stream
    * @param fNPT the first NPT of the next stream
    */
   public NPTDiscontinuityEvent(DSMCCStream source, long lNPT, long fNPT)
   {
      // Both NPT values are stored as given; nothing checks their order, so either may be the
      // greater.
      super(source);
      // getLastNPT returns this value unchanged.
      lastNPT = lNPT;
      firstNPT = fNPT;
   }

   /**
    * Returns the new sequences' NPT value after discontinuity occurred.
    * @return NPT value
    */
   public long getFirstNPT()
   {
      return firstNPT;
   }

   /**
    * Returns the last received NPT value before Discontinuity occurred.
    * @return NPT value
    */
   public long getLastNPT()
   {
      return lastNPT;
   }
}
