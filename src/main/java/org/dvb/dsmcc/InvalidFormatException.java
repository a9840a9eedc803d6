/*
 * DSMCCException subtype, and therefore an IOException, with an optional message.
 */
package org.dvb.dsmcc;

public class InvalidFormatException extends DSMCCException
{
   public InvalidFormatException(){
      super();
   }

   public InvalidFormatException(String message){
      super(message);
   }
}
