package org.dvb.dsmcc;

/**
 * Indicates that the asynchronous loading of the entry into memory
 * failed because the pathname argument representing the file is invalid.
 * This event may not be generated if the {@code synchronousLoad} method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class InvalidPathnameEvent
      extends
         AsynchronousLoadingEvent
{
   /**
    * Constructs an InvalidPathnameEvent object.
    * @param source DSMCCObject representing the file
    */
   public InvalidPathnameEvent( DSMCCObject source)
   {
      // Only the source is stored; the event type itself tells the failure reason.
      super(source);
   }
}
