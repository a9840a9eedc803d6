package org.dvb.dsmcc;

/**
 * Thrown when access to the requested content is not entitled.
 * */

public class NotEntitledException extends DSMCCException{

   /**
    * Constructs and initializes a new <code>NotEntitledException</code> with no detail message.
    */
   public NotEntitledException(){
      // Carries no fields beyond the message; callers tell the cause from the type alone.
      super();
   }

   /**
    * Constructs a new <code>NotEntitledException</code> with the specified detail message.
    * @param message the detail message.the detail message is saved for later retrieval by the getMessage() method
    */
   public NotEntitledException(String message){
      // The message is kept only for getMessage.
      super(message);
   }
}
