package com.cl.bdj.application;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

final class AppsDatabaseListenerContainer extends BDJListenerContainer
{
  /**
   * The object must be an AppsDatabaseEvent and the listener an AppsDatabaseEventListener, or the
   * cast throws. newDatabase is called whatever the event id.
   */
  public final void iterate(EventListener paramEventListener, Object paramObject)
  {
    AppsDatabaseEvent localAppsDatabaseEvent = (AppsDatabaseEvent)paramObject;
    AppsDatabaseEventListener localAppsDatabaseEventListener = (AppsDatabaseEventListener)paramEventListener;
    localAppsDatabaseEventListener.newDatabase(localAppsDatabaseEvent);
  }
}
