/*
 * Command that runs an xlet's destroyXlet through XletLifecycle, updates the shared context's
 * state and then reports the transition to the listener.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppProxy;

final class DestroyXletCommand extends AppCommand {
	private final boolean force;

	public DestroyXletCommand(XletRunnerContext appContext, int fromState, NotifyInfo listener, boolean force) {
		super(appContext, fromState, listener, "DestroyXletCommand");
		this.force = force;
	}

	public final void execute() {
		// A mismatch with the expected start state is only logged, and the destroy still goes
		// ahead.
		if (this.fromState != this.app.state) {
			BDJTrace.info("inconsistent state, m_fromState: " + this.fromState + ", transitionState: " + this.app.state);
		}

		// state 15 while destroyXlet runs, 1 once destroyed
		this.app.state = 15;
		boolean result = XletLifecycle.destroyApp(this.app, this.force);
		if (result) {
			this.app.state = AppProxy.DESTROYED;
		} else {
			// On failure the state returns to the one the command started from.
			this.app.state = this.fromState;
		}
		// A forced destroy is always reported to the listener as successful, even when destroyXlet
		// threw; the state set above still shows the real outcome.
		if (this.force) {
			result = true;
		}
		if (null != this.completionListener) {
			this.completionListener.notifyTransition(this.fromState, AppProxy.DESTROYED, result);
		}
	}
}
