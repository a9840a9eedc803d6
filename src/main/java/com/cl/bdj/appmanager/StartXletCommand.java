/*
 * Brings an xlet to started from not loaded, loaded or paused. It runs the remaining load, init
 * and start steps through XletLifecycle and stores a state before and after each one.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppProxy;
import org.dvb.application.DVBJProxy;

final class StartXletCommand extends AppCommand {
	public StartXletCommand(XletRunnerContext inApp,
			int inFromState, NotifyInfo inNotifiedParty) {
		super(inApp, inFromState, inNotifiedParty, "StartXletCommand");
	}

	public final void execute() {
		boolean val = false;
		if (fromState != app.state) {
			BDJTrace.info("inconsistent state, m_fromState: " + fromState
					+ ", transitionState: " + app.state);
		}
		// Each step runs only after the previous one succeeded; a failed load ends at NOT_LOADED,
		// a failed init at LOADED, a failed start at PAUSED. From LOADED with init succeeding and
		// start failing, state ends PAUSED and val is false.
		if ( fromState == AppProxy.NOT_LOADED) {
			app.state = 10;
			val = XletLifecycle.loadApp(app);
			if (val) {
				app.state = 11;
				val = XletLifecycle.initApp( app);
				if (val) {
					app.state = 12;
					val = XletLifecycle.startApp(app);
					if (val) {
						app.state = AppProxy.STARTED;
					} else {
						app.state = AppProxy.PAUSED;
					}
				} else {
					app.state = DVBJProxy.LOADED;
				}
			} else {
				app.state = AppProxy.NOT_LOADED;
			}
		} else if ( fromState == DVBJProxy.LOADED) {
			app.state = 11;
			val = XletLifecycle.initApp( app);
			if (val) {
				app.state = 12;
				val = XletLifecycle.startApp(app);
				if (val) {
					app.state = AppProxy.STARTED;
				} else {
					app.state = AppProxy.PAUSED;
				}
			} else {
				app.state = DVBJProxy.LOADED;
			}
		} else if ( fromState == AppProxy.PAUSED) {
			app.state = 12;
			val = XletLifecycle.startApp(app);
			if (val) {
				app.state = AppProxy.STARTED;
			} else {
				app.state = AppProxy.PAUSED;
			}
		}

		// Any other fromState, such as STARTED, changes nothing and reports false.
		if (completionListener != null) {
			completionListener.notifyTransition(fromState,
					AppProxy.STARTED, val);
		}
	}

}
