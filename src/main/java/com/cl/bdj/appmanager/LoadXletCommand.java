/*
 * Moves an xlet from not loaded to loaded through XletLifecycle.loadApp. It sets state 10 while
 * the load runs, then sets LOADED or NOT_LOADED again, and reports the outcome to the completion
 * listener.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppProxy;
import org.dvb.application.DVBJProxy;

final class LoadXletCommand extends AppCommand {
	public LoadXletCommand(XletRunnerContext inApp,
			int inFromState, NotifyInfo inNotifiedParty) {
		super( inApp, inFromState, inNotifiedParty, "LoadXletCommand");
	}

	public final void execute() {
		boolean success = false;
		// A mismatch is only logged; the branch below still tests fromState.
		if (fromState != app.state) {
			BDJTrace.info("inconsistent state, m_fromState: " + fromState
					+ ", transitionState: " + app.state);
		}
		if ( fromState == AppProxy.NOT_LOADED) {
			app.state = 10;
			success = XletLifecycle.loadApp(app);
			if (success) {
				app.state = DVBJProxy.LOADED;
			} else {
				app.state = AppProxy.NOT_LOADED;
			}
		}
		if (completionListener != null) {
			completionListener.notifyTransition(fromState,
					DVBJProxy.LOADED, success);
		}
	}
}
