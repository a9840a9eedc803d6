package org.dvb.dsmcc;

import java.io.IOException;

/**
 * Base of the DSM-CC errors; they are IOExceptions.
 */
public class DSMCCException extends IOException
{
   /**
    * DSM-CC errors are IOExceptions, so IO handlers catch them too.
    */
   public DSMCCException(){
      super();
   }

   public DSMCCException(String message){
      super(message);
   }
}
