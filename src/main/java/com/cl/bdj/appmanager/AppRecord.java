/*
 * Per-application record holding the load and signing flags, thread, arguments, runner context,
 * thread group, command runner and xlet context; the constructor only marks it not loaded.
 */
package com.cl.bdj.appmanager;

final class AppRecord {
	boolean loaded;
	boolean signed = false;
	Thread thread = null;
	String[] args = null;
	XletRunnerContext app = null;
	AppThreadGroup threadGroup = null;
	AppCommandRunner runner = null;
	MainXletContext context;
	private AppRecord(BDJAppProxy appProxy, byte dummy) {
		Object lock = new Object();
		this.loaded = false;
	}

	AppRecord(BDJAppProxy appProxy) {
		this(appProxy, (byte) 0);
	}
}
