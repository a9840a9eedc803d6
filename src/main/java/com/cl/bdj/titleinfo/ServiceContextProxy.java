/*
 * Wraps another ServiceContext and keeps its own presentation state on top of it. A select call
 * moves the state to PRESENTATION_PENDING, stop moves it back to NOT_PRESENTING, and destroy moves
 * it to DESTROYED. Once the state is DESTROYED, every method except destroy throws
 * IllegalStateException. Listeners are registered on the wrapped context and also recorded in a
 * local list. That list lets destroy unregister exactly those listeners and lets stop send its
 * event to them.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.util.LinkedList;
import java.util.List;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;

public class ServiceContextProxy implements ServiceContext {
	/**
	 * State values held in the state field; the four values are distinct, and getService and
	 * getServiceContentHandlers compare against them directly.
	 */
	public static final int NOT_PRESENTING = 1;

	public static final int PRESENTATION_PENDING = 2;

	public static final int PRESENTING = 3;

	public static final int DESTROYED = 4;

	private ServiceContext context;

	/**
	 * Starts as NOT_PRESENTING, so a new proxy reports no service and no handlers until select
	 * succeeds.
	 */
	private int state = NOT_PRESENTING;

	/**
	 * Holds only the listeners added through this proxy, in the order they were added; it is the
	 * target list for notifyListeners.
	 */
	private List listeners = new LinkedList();

	public ServiceContextProxy(ServiceContext context) {
		this.context = context;
	}

	/**
	 * @see ServiceContext#addListener(ServiceContextListener)
	 */
	public void addListener(ServiceContextListener listener) {
		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		// The wrapped context is registered first, so if it throws, the listener is not recorded
		// locally either.
		context.addListener(listener);
		listeners.add(listener);
	}

	/**
	 * Sets the instance state to DESTROYED.
	 */
	public void destroy() {
		// Unregisters the listeners added through this proxy; the wrapped context is otherwise left as it is.
		Object[] list = listeners.toArray();
		// Iterates over a snapshot array taken before the loop. destroy itself is not guarded, so
		// a second call finds an empty list and only sets the state again.
		for (int i = 0; i < list.length; i++) {
			context.removeListener((ServiceContextListener) list[i]);
		}
		listeners.clear();
		state = DESTROYED;
	}

	/**
	 * @see ServiceContext#getService()
	 */
	public Service getService() {
		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		// The wrapped context is not asked while nothing is selected; in the PRESENTATION_PENDING
		// state the call falls through to the wrapped context.
		if (state == NOT_PRESENTING) {
			return null;
		}
		return context.getService();
	}

	/**
	 * @see ServiceContext#getServiceContentHandlers()
	 */
	public ServiceContentHandler[] getServiceContentHandlers() {
		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		if (state == NOT_PRESENTING) {
			// Returns a new zero-length array rather than null when nothing is presented.
			return new ServiceContentHandler[0];
		}
		return context.getServiceContentHandlers();
	}

	/**
	 * @see ServiceContext#removeListener(ServiceContextListener)
	 */
	public void removeListener(ServiceContextListener listener) {
		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		context.removeListener(listener);
		// Removal mirrors addListener: the listener is taken off the wrapped context and the local
		// list together.
		listeners.remove(listener);
	}

	/**
	 * @see ServiceContext#select(Locator[])
	 */
	public void select(Locator[] locators) throws InvalidLocatorException,
			InvalidServiceComponentException {
		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		// The state changes only after the wrapped select returns normally; an
		// InvalidLocatorException or other failure leaves the previous state in place.
		context.select(locators);
		state = PRESENTATION_PENDING;
	}

	/**
	 * @see ServiceContext#select(Service)
	 */
	public void select(Service service) {
		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		context.select(service);
		state = PRESENTATION_PENDING;
	}

	/**
	 * @see ServiceContext#stop()
	 */
	public void stop() {
		/*
		 * The "own" action entitles the BD-J application to manage its own
		 * service context.
		 */
		BDJSecurityManager manager = BDJSecurityManager.getInstance();
		// The permission check runs before the state check, so a caller without the permission
		// gets the security failure even on a destroyed proxy.
		manager.checkPermission(new ServiceContextPermission("stop", "own"));

		if (state == DESTROYED) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		// Only this proxy's own state is changed here before the event is sent.
		state = NOT_PRESENTING;

		// The event names this proxy as its source and USER_STOP as its reason, and it goes only
		// to listeners in the local list.
		notifyListeners(new PresentationTerminatedEvent(this, PresentationTerminatedEvent.USER_STOP));
	}

	private void notifyListeners(ServiceContextEvent event) {
		// Copying to an array lets a listener add or remove listeners during the callback without
		// disturbing this loop.
		Object[] list = listeners.toArray();
		for (int i = 0; i < list.length; i++) {
			ServiceContextListener listener = (ServiceContextListener) list[i];
			// Catching Throwable per listener means one failing listener is logged and the
			// remaining ones are still called.
			try {
				listener.receiveServiceContextEvent(event);
			} catch (Throwable e) {
				BDJTrace.error("exception occurred when calling "
						+ "receiveServiceContextEvent(): " + event + ", "
						+ listener);
				e.printStackTrace();
			}
		}
	}

}
