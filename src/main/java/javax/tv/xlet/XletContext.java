package javax.tv.xlet;

/**
 * The xlet's view of its environment, handed to initXlet.
 */
public interface XletContext {
   /**
    * Key for getXletProperty that yields the xlet's startup arguments.
    */
   String ARGS = "javax.tv.xlet.args";

   void notifyDestroyed();

   void notifyPaused();

   Object getXletProperty( String key );

   void resumeRequest();
}
