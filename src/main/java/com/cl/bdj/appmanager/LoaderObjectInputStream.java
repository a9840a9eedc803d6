/*
 * Deserializes objects with a chosen class loader, so copies made by IxcRegistryImpl get the
 * receiving xlet's versions of their classes.
 */
package com.cl.bdj.appmanager;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class LoaderObjectInputStream extends ObjectInputStream {
  private ClassLoader classLoader;

  public LoaderObjectInputStream(IxcRegistryImpl registry,
      ClassLoader classLoader, InputStream is) throws IOException {
    super(is);
    this.classLoader = null;
    this.classLoader = classLoader;
  }

  /**
   * Looks the class up by name in the chosen loader without initializing it. If that fails, it
   * falls back to the stream's default resolution.
   */
  protected final Class resolveClass(ObjectStreamClass desc) throws IOException,
      ClassNotFoundException {
    try {
      return Class.forName(desc.getName(), false, classLoader);
    } catch (ClassNotFoundException ex) {
      Class resolved;
      if ((resolved = super.resolveClass(desc)) != null)
        return resolved;
      throw ex;
    }
  }
}
