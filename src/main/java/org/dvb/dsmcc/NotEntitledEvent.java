package org.dvb.dsmcc;

/**
 * Indicates that the loading of the file failed,
 * because the currently selected service is not entitled to
 * access the requested content.
 * Note that this event may not be generated if the
 * {@code synchronousLoad}
 * method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class NotEntitledEvent
      extends AsynchronousLoadingEvent
{
   /**
    * Constructs an NotEntitledEvent object.
    * @param source DSMCCObject representing the file
    */
   public NotEntitledEvent( DSMCCObject source)
   {
      // Only the source is stored; the event type itself tells the failure reason.
      super(source);
   }
}
