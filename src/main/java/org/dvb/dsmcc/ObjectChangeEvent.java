package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * An <code>ObjectChangeEvent</code> object indicates that a new version of the
 * object represented by the <code>DSMCCObject</code> object has been loaded
 * into the cache. It contains information about the new version.
 */
public class ObjectChangeEvent
      extends
         EventObject
{
   /**
    * Set once by the constructor; the value is not checked.
    */
   private int newVersionNumber;

   /**
    * Constructs an <code>ObjectChangeEvent</code> object.
    * @param source DSMCCObject representing the file
    * @param versionNumber the version number of the object
    */
   public ObjectChangeEvent( DSMCCObject source, int versionNumber)
   {
      super(source);
      // Only the version number is kept; the new content has to be read from the source object.
      newVersionNumber = versionNumber;
   }

   /**
    * Returns the version number of the newly cached object.
    * @return version number of the object
    */
   public int getNewVersionNumber()
   {
      return newVersionNumber;
   }
}
