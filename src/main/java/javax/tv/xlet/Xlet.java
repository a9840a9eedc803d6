/*
 * Lifecycle contract an application implements: initialize with a context, start, pause, and
 * destroy.
 */
package javax.tv.xlet;

public interface Xlet {
   void destroyXlet( boolean unconditional ) throws XletStateChangeException;

   void initXlet( XletContext context ) throws XletStateChangeException;

   void pauseXlet();

   void startXlet() throws XletStateChangeException;
}
