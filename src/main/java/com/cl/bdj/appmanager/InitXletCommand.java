/*
 * Drives an app from NOT_LOADED or LOADED to PAUSED by loading and initialising it through
 * XletLifecycle. The shared state field is updated at each step, and the outcome is reported to
 * the completion listener.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

import org.dvb.application.AppProxy;
import org.dvb.application.DVBJProxy;

final class InitXletCommand
  extends AppCommand
{
  public InitXletCommand(XletRunnerContext context, int fromState, NotifyInfo notifyInfo)
  {
    super(context, fromState, notifyInfo, "InitXletCommand");
  }
  
  public final void execute()
  {
    boolean success = false;
    // A mismatch is only logged; the transition still follows fromState.
    if (this.fromState != this.app.state) {
      BDJTrace.info(new StringBuffer().append("inconsistent state, m_fromState: ").append(this.fromState).append(", transitionState: ").append(this.app.state).toString());
    }
    // A load failure returns the app to NOT_LOADED. An init failure leaves it LOADED, from which
    // the branch below retries init alone.
    if (this.fromState == AppProxy.NOT_LOADED)
    {
      this.app.state = 10;
      if (success = XletLifecycle.loadApp(this.app))
      {
        this.app.state = 11;
        if (success = XletLifecycle.initApp(this.app)) {
          this.app.state = AppProxy.PAUSED;
        } else {
          this.app.state = DVBJProxy.LOADED;
        }
      }
      else
      {
        this.app.state = AppProxy.NOT_LOADED;
      }
    }
    else if (this.fromState == DVBJProxy.LOADED)
    {
      this.app.state = 11;
      if (success = XletLifecycle.initApp(this.app)) {
        this.app.state = AppProxy.PAUSED;
      } else {
        this.app.state = DVBJProxy.LOADED;
      }
    }
    // Any other fromState changes nothing and reports failure; the target is reported as PAUSED in
    // every case.
    if (completionListener != null) {
      completionListener.notifyTransition(this.fromState, AppProxy.PAUSED, success);
    }
  }
}
