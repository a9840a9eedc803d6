package org.dvb.dsmcc;

/**
 * Indicates that the asynchronous loading of the entry into memory
 * failed because the file represented by DSMCCObject has invalid
 * format. This event may not be generated if the {@code synchronousLoad}
 * method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class InvalidFormatEvent
      extends AsynchronousLoadingEvent
{
   /**
    * Constructs an InvalidFormatEvent object.
    * @param source DSMCCObject representing the file
    */
   public InvalidFormatEvent( DSMCCObject source)
   {
      // Only the source is stored; the event type itself tells the failure reason.
      super(source);
   }
};
