package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * Base of the events reporting the result of an asynchronous load of a DSMCCObject.
 */
public abstract class AsynchronousLoadingEvent extends EventObject
{
   /**
    * The source is the object whose load finished or failed.
    */
   public AsynchronousLoadingEvent(DSMCCObject source)
   {
      super(source);
   }
}
