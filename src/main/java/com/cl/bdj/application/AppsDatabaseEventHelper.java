package com.cl.bdj.application;

import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

/**
 * A single static listener set is shared by all callers. The private constructor prevents
 * instances.
 */
public final class AppsDatabaseEventHelper
{
  private static AppsDatabaseListenerContainer listeners = new AppsDatabaseListenerContainer();

  public static void addListener(AppsDatabaseEventListener paramAppsDatabaseEventListener)
  {
    listeners.put(paramAppsDatabaseEventListener);
  }

  public static void notifyDatabaseEvent()
  {
    AppsDatabase localAppsDatabase = AppsDatabase.getAppsDatabase();
    // Event id 0 with a null AppID, sourced from the current database. Every listener receives it
    // as newDatabase.
    AppsDatabaseEvent localAppsDatabaseEvent = new AppsDatabaseEvent(AppsDatabaseEvent.NEW_DATABASE, null, localAppsDatabase);
    listeners.process(localAppsDatabaseEvent);
  }

  public static void removeListener(AppsDatabaseEventListener paramAppsDatabaseEventListener)
  {
    listeners.remove(paramAppsDatabaseEventListener);
  }

  private AppsDatabaseEventHelper()
  {
  }
}
