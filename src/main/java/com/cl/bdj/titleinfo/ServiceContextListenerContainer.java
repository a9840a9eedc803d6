/*
 * Delivers one event to one listener for the container. Both arguments are cast, so a listener
 * that is not a ServiceContextListener, or an event that is not a ServiceContextEvent, throws
 * ClassCastException.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;

final class ServiceContextListenerContainer extends BDJListenerContainer
{
  public final void iterate(EventListener listener, Object event)
  {
    ServiceContextEvent serviceEvent = (ServiceContextEvent)event;
    ServiceContextListener serviceListener = (ServiceContextListener)listener;
    serviceListener.receiveServiceContextEvent(serviceEvent);
  }
}
