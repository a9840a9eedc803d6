/*
 * Delivers database events to listeners. iterate receives one listener and one event, casts both
 * to the database types and calls newDatabase, so a listener or event of any other type fails with
 * ClassCastException.
 */
package com.cl.bdj.application;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

final class AppsDatabaseListenerContainer extends BDJListenerContainer
{
  public final void iterate(EventListener listener, Object event)
  {
    AppsDatabaseEvent databaseEvent = (AppsDatabaseEvent)event;
    AppsDatabaseEventListener databaseListener = (AppsDatabaseEventListener)listener;
    databaseListener.newDatabase(databaseEvent);
  }
}
