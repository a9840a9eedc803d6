package org.dvb.dsmcc;

/**
 * Indicates that the loading of the file failed
 * because the file represented by DSMCCObject is unavailable.
 * This event may not be generated if the {@code synchronousLoad}
 * method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class ServerDeliveryErrorEvent
      extends
         AsynchronousLoadingEvent
{

   /**
    * Constructs an ServerDeliveryErrorEvent object.
    * @param source DSMCCObject representing the file
    */
   public ServerDeliveryErrorEvent( DSMCCObject source)
   {
      // Only the source is stored; the event type itself tells the failure reason.
      super(source);
   }
}
