package javax.tv.xlet;

/**
 * Java TV application lifecycle interface; an application class implements all four methods.
 */
public interface Xlet {
   void destroyXlet( boolean unconditional );

   void initXlet( XletContext context );

   void pauseXlet();

   void startXlet();
}
