/*
 * Moves a started app to PAUSED via XletLifecycle.pauseApp, holding the intermediate state 14
 * during the call, then reports the result to the completion listener.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppProxy;

final class PauseXletCommand
  extends AppCommand
{
  public PauseXletCommand(XletRunnerContext context, int fromState, NotifyInfo notifyInfo)
  {
    super(context, fromState, notifyInfo, "PauseXletCommand");
  }
  
  public final void execute()
  {
    // Logged only; the pause still runs from an unexpected state.
    if ((this.fromState != AppProxy.STARTED) || (this.fromState != this.app.state)) {
      BDJTrace.info(new StringBuffer().append("incorrect state, m_fromState: ").append(this.fromState).append(", transitionState: ").append(this.app.state).toString());
    }
    this.app.state = 14;
    boolean success;
    if (success = XletLifecycle.pauseApp(this.app)) {
      this.app.state = AppProxy.PAUSED;
    } else {
      // On failure the state is restored to fromState, not to whatever app.state held before.
      this.app.state = this.fromState;
    }
    if (completionListener != null) {
      completionListener.notifyTransition(this.fromState, AppProxy.PAUSED, success);
    }
  }
}
