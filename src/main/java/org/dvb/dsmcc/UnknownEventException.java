package org.dvb.dsmcc;

/**
 * Thrown if subscribing is requested for an event that is not known.
 */
public class UnknownEventException
			 extends DSMCCException
{
   /**
    * Thrown by subscribe and unsubscribe for a name or id that is not in the event list.
    */
   public UnknownEventException(){
      super();
   }

   public UnknownEventException(String message){
      super(message);
   }
}
