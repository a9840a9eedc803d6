/*
 * Moves a paused xlet to the started state by calling its startApp. On failure it goes back to
 * paused. Either way the completion listener is told the outcome.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppProxy;

final class ResumeXletCommand extends AppCommand {
  public ResumeXletCommand(XletRunnerContext context, int fromState,
      NotifyInfo completionListener) {
    super(context, fromState, completionListener, "ResumeXletCommand");
  }

  public final void execute() {
    boolean invokeSucceeded = false;
    // A mismatch with the recorded start state is only logged, and execution goes on.
    if (fromState != app.state)
      BDJTrace.info("inconsistent state, m_fromState: "
          + fromState + ", transitionState: " + app.state);
    // From any state other than PAUSED, startApp is not called, and the listener still gets a
    // transition to STARTED with success false.
    if (fromState == AppProxy.PAUSED) {
      // transitional state while the xlet is being resumed
      app.state = 13;
      if (invokeSucceeded = XletLifecycle.startApp(app))
        app.state = AppProxy.STARTED;
      else
        app.state = AppProxy.PAUSED;
    }
    if (completionListener != null)
      completionListener.notifyTransition(fromState, AppProxy.STARTED,
          invokeSucceeded);
  }
}
