/*
 * System event that carries an xlet context and an event code and, when called, forwards the code
 * to the app manager keyed by the context's OID and AID.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

final class AppStateEvent implements BDJSystemEventObject {
	private MainXletContext context = null;
	private int eventType;

	public AppStateEvent(MainXletContext context, int eventType) {
		this.context = context;
		this.eventType = eventType;
	}

	public final void callEvent() {
		if (null == this.context || this.context.isDisposed()) {
			BDJTrace.error("EventType(" + eventType + "), the context has been disposed: " + this.context);
		} else {
			int readAppOID = this.context.getOID();
			int readAppAID = this.context.getAID();
			// Code 0 reports destroyed, 1 reports paused and 2 asks for a resume; any other code
			// fails the assertion. A null or disposed context is only logged, so a stale event
			// reaches no manager call.
			switch (eventType) {
			case 0:
				BDJAppManager.getAppManager().notifyDestroyed(readAppOID, readAppAID);
				break;
			case 1:
				BDJAppManager.getAppManager().notifyPaused(readAppOID, readAppAID);
				break;
			case 2:
				BDJAppManager.getAppManager().resumeRequest(readAppOID, readAppAID);
				break;
			default:
				BDJAssert.doAssert(false);
			}
		}
	}

	public final void release() {
		this.context = null;
	}
}
