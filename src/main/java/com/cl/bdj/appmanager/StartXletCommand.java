package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

/**
 * Runs an xlet through load, init and start to state 0, starting from state 2, 5 or 3. On failure
 * it stops at 2, 5 or 3 respectively. States 10, 11 and 12 mark the step in progress.
 */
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
		if ( fromState == 2) {
			app.state = 10;
			val = XletLifecycle.loadApp(app);
			if (val) {
				app.state = 11;
				val = XletLifecycle.initApp( app);
				if (val) {
					app.state = 12;
					val = XletLifecycle.startApp(app);
					if (val) {
						app.state = 0;
					} else {
						app.state = 3;
					}
				} else {
					app.state = 5;
				}
			} else {
				app.state = 2;
			}
		} else if ( fromState == 5) {
			app.state = 11;
			val = XletLifecycle.initApp( app);
			if (val) {
				app.state = 12;
				val = XletLifecycle.startApp(app);
				if (val) {
					app.state = 0;
				} else {
					app.state = 3;
				}
			} else {
				app.state = 5;
			}
		} else if ( fromState == 3) {
			app.state = 12;
			val = XletLifecycle.startApp(app);
			if (val) {
				app.state = 0;
			} else {
				app.state = 3;
			}
		}

		// Any other fromState skips all steps, and the listener then gets false.
		if (completionListener != null) {
			completionListener.notifyTransition(fromState,
					0, val);
		}
	}

}
