/*
 * Sends a PresentationChangedEvent to the service context of the calling thread's xlet context
 * when the event is handled. It acts only on a thread that belongs to a live xlet context;
 * elsewhere it logs an error.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.titleinfo.TitleSelectionImp;
import com.cl.bdj.util.BDJTrace;

import javax.tv.service.selection.PresentationChangedEvent;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;

final class PresentationChangedCallback implements BDJUserEventObject {

	public PresentationChangedCallback() {

	}

	public final void callEvent() {
		MainXletContext currentContext = MainXletContext.getCurrentContext();
		if (null != currentContext && !currentContext.isDisposed()) {
			try {

				// The cast assumes the factory returns a TitleSelectionImp; a ClassCastException
				// is not caught here.
				TitleSelectionImp serviceContext = (TitleSelectionImp) ServiceContextFactory
						.getInstance().getServiceContext(currentContext);
				serviceContext
						.sendServiceContextEvent(new PresentationChangedEvent(
								serviceContext));
			} catch (ServiceContextException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		} else {
			BDJTrace.error("context is null or has been disposed!");
		}
	}

	public final void release() {
	}
}
