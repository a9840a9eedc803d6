/*
 * Base for xlet lifecycle commands: each holds the runner context, the state the transition starts
 * from and an optional listener to tell when it is done, and release drops the context and
 * listener references.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;

abstract class AppCommand implements BDJCommand {
    protected XletRunnerContext app = null;
    protected final int fromState;
    protected NotifyInfo completionListener = null;
    
    public AppCommand(XletRunnerContext context, int fromState, NotifyInfo listener, String command) {
        this.app = context;
        this.fromState = fromState;
        this.completionListener = listener;
    }

    public abstract void execute();

    public void release() {
        app = null;
        completionListener = null;
    }
}
