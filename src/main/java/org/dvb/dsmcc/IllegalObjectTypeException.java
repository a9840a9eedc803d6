/*
 * DSMCCException subtype, and therefore an IOException, with an optional message.
 */
package org.dvb.dsmcc;

public class IllegalObjectTypeException extends DSMCCException
{
   public IllegalObjectTypeException(){
      super();
   }

   public IllegalObjectTypeException(String message){
      super(message);
   }
}
