/*
 * Keeps a static registry of database listeners. notifyDatabaseEvent builds a NEW_DATABASE event
 * for the current AppsDatabase, with a null AppID, and hands it to the shared container to deliver
 * to each listener.
 */
package com.cl.bdj.application;

import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

public final class AppsDatabaseEventHelper
{
  private static AppsDatabaseListenerContainer listeners = new AppsDatabaseListenerContainer();

  public static void addListener(AppsDatabaseEventListener listener)
  {
    listeners.put(listener);
  }

  public static void notifyDatabaseEvent()
  {
    AppsDatabase database = AppsDatabase.getAppsDatabase();
    AppsDatabaseEvent event = new AppsDatabaseEvent(AppsDatabaseEvent.NEW_DATABASE, null, database);
    listeners.process(event);
  }

  public static void removeListener(AppsDatabaseEventListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * Every member is static, so the class is never instantiated.
   */
  private AppsDatabaseEventHelper()
  {
  }
}
