package org.dvb.dsmcc;

/**
 * Thrown when an object is used before it has been loaded or attached.
 */
public class NotLoadedException
			extends DSMCCException
{
   /**
    * Thrown by DSMCCStream for an unloaded entry and by ServiceDomain when nothing is attached.
    */
   public NotLoadedException(){
      super();
   }

   public NotLoadedException(String message){
      super(message);
   }
}
