package javax.tv.xlet;

/**
 * Signals that an xlet refused a requested state change.
 */
public class XletStateChangeException extends Exception {
   /**
    * Thrown by an xlet lifecycle method to refuse the requested change.
    */
   public XletStateChangeException() {
      super();
   }

   public XletStateChangeException( String s ) {
      super( s );
   }
}
