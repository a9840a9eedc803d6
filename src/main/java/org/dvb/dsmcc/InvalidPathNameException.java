/*
 * DSMCCException subtype, and therefore an IOException, with an optional message.
 */
package org.dvb.dsmcc;

public class InvalidPathNameException extends DSMCCException
{
   public InvalidPathNameException(){
      super();
   }

   public InvalidPathNameException(String message){
      super(message);
   }
}
