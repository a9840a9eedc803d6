/*
 * Queues lifecycle commands for one xlet onto a BDJCommandRunner named after its context. Each
 * send method wraps the shared context, the start state and the listener in a command object and
 * returns whether sendCommand accepted it, logging an error when it did not. The sends are
 * synchronized on the runner, so two callers cannot interleave them. Only destroy ever passes a
 * nonzero timeout.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommandRunner;
import com.cl.bdj.util.BDJTrace;

final class AppCommandRunner extends BDJCommandRunner {
	private XletRunnerContext app;

	public AppCommandRunner(XletRunnerContext appContext) {
		super(appContext.toString(), "AppRunner");
		this.app = appContext;
	}

	/**
	 * A forced destroy passes 1000 as the sendCommand timeout, while an unforced one passes 0, as
	 * every other send does.
	 */
	public final synchronized boolean destroyApp(boolean isForce, int fromState, NotifyInfo listener) {
		int timeout = 0;
		if (isForce) {
			timeout = 1000;
		}

		if (!sendCommand(new DestroyXletCommand(this.app, fromState, listener, isForce), timeout)) {
			BDJTrace.error("sendCommand failed");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the loader that loadApp stores on the shared context.
	 */
	public final ClassLoader getClassLoader() {
		return this.app.classLoader;
	}

	public final synchronized boolean sendInitCommand(int fromState, NotifyInfo listener) {
		if (!sendCommand(new InitXletCommand(this.app, fromState, listener), 0)) {
			BDJTrace.error("sendCommand failed");
			return false;
		} else {
			return true;
		}
	}

	public final synchronized boolean sendLoadCommand(int fromState, NotifyInfo listener) {
		if (!sendCommand(new LoadXletCommand(this.app, fromState, listener), 0)) {
			BDJTrace.error("sendCommand failed");
			return false;
		} else {
			return true;
		}
	}

	public final synchronized boolean sendPauseCommand(int fromState, NotifyInfo listener) {
		if (!sendCommand(new PauseXletCommand(this.app, fromState, listener), 0)) {
			BDJTrace.error("sendCommand failed");
			return false;
		} else {
			return true;
		}
	}

	public final void release() {
		this.app = null;
	}

	public final synchronized boolean sendResumeCommand(int fromState, NotifyInfo listener) {
		if (!sendCommand(new ResumeXletCommand(this.app, fromState, listener), 0)) {
			BDJTrace.error("sendCommand failed");
			return false;
		} else {
			return true;
		}
	}

	public final synchronized boolean sendStartCommand(int fromState, NotifyInfo listener) {
		if (!sendCommand(new StartXletCommand(this.app, fromState, listener), 0)) {
			BDJTrace.error("sendCommand failed");
			return false;
		} else {
			return true;
		}
	}
}
