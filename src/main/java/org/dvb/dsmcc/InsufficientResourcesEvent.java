package org.dvb.dsmcc;

/**
 * Indicates that an asynchronous load failed for lack of resources.
 */
public class InsufficientResourcesEvent extends AsynchronousLoadingEvent
{
   /**
    * The source is the object whose load lacked resources.
    */
   public InsufficientResourcesEvent(DSMCCObject source)
   {
      super(source);
   }
}
