/*
 * DSMCCException subtype, distinct from the javax.tv.service.selection class of the same name.
 */
package org.dvb.dsmcc;

public class InsufficientResourcesException extends DSMCCException
{
   public InsufficientResourcesException(){
      super();
   }

   public InsufficientResourcesException(String message){
      super(message);
   }
}
