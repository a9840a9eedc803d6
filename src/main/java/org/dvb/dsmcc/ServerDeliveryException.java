/*
 * DSMCCException subtype, and therefore an IOException, with an optional message.
 */
package org.dvb.dsmcc;

public class ServerDeliveryException extends DSMCCException
{
   public ServerDeliveryException(){
      super();
   }

   public ServerDeliveryException(String message){
      super(message);
   }
}
