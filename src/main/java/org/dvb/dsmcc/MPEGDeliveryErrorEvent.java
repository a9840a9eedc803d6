package org.dvb.dsmcc;

/**
 * Indicates that the MPEG delivery of the file failed.
 *
 * This event may not be generated
 * if the {@code synchronousLoad} method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class MPEGDeliveryErrorEvent extends AsynchronousLoadingEvent
{

   /**
    * Constructs an MPEGDeliveryErrorEvent object.
    * @param source DSMCCObject representing the file
    */
   public MPEGDeliveryErrorEvent( DSMCCObject source)
   {
      // Only the source is stored; the event type alone marks the failure.
      super(source);
   }
}
