package org.dvb.dsmcc;

/**
 * Indicates that the loading of the entry into memory was
 * aborted for some reason. This event may not be generated
 * if the {@code synchronousLoad} method is invoked.
 * @see org.dvb.dsmcc.DSMCCObject#synchronousLoad
 */
public class LoadingAbortedEvent extends AsynchronousLoadingEvent
{

   /**
    * Constructs an LoadingAbortedEvent object.
    * @param source DSMCCObject representing the file
    */
   public LoadingAbortedEvent( DSMCCObject source)
   {
      // Only the source is stored; the event type alone marks the abort.
      super(source);
   }
}
