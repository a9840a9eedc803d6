package org.dvb.dsmcc;

/**
 * Indicates that the loading of the file succeeded.
 * Note that this event may not be generated if the {@code synchronousLoad}
 * method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class SuccessEvent
      extends
         AsynchronousLoadingEvent
{
   /**
    * Constructs an SuccessEvent object.
    * @param source DSMCCObject representing the file
    */
   public SuccessEvent( DSMCCObject source)
   {
      // Only the source is stored; the loaded content stays in the DSMCCObject.
      super(source);
   }
}
