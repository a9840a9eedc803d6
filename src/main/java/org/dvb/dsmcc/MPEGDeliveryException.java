/*
 * DSMCCException subtype, and therefore an IOException, with an optional message.
 */
package org.dvb.dsmcc;

public class MPEGDeliveryException extends DSMCCException
{
   public MPEGDeliveryException(){
      super();
   }

   public MPEGDeliveryException(String message){
      super(message);
   }
}
