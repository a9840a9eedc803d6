package org.dvb.dsmcc;

/**
 * Thrown when there is no loading to abort.
 */
public class NothingToAbortException
			 extends DSMCCException
{
   /**
    * Carries no fields; only the optional message differs between instances.
    */
   public NothingToAbortException(){
      super();
   }

   public NothingToAbortException(String message){
      super(message);
   }
}
