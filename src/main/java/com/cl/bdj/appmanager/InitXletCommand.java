package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;

final class InitXletCommand
  extends AppCommand
{
  /**
   * Valid starting states are 2, which loads then initialises, and 5, which only initialises. Any
   * other fromState changes nothing and reports failure.
   */
  public InitXletCommand(XletRunnerContext context, int fromState, NotifyInfo notifyInfo)
  {
    super(context, fromState, notifyInfo, "InitXletCommand");
  }
  
  public final void execute()
  {
    boolean success = false;
    if (this.fromState != this.app.state) {
      BDJTrace.info(new StringBuffer().append("inconsistent state, m_fromState: ").append(this.fromState).append(", transitionState: ").append(this.app.state).toString());
    }
    if (this.fromState == 2)
    {
      this.app.state = 10;
      if (success = XletLifecycle.loadApp(this.app))
      {
        this.app.state = 11;
        if (success = XletLifecycle.initApp(this.app)) {
          this.app.state = 3;
        } else {
          // A failed init leaves the app in state 5, so a later command can retry init without
          // reloading.
          this.app.state = 5;
        }
      }
      else
      {
        this.app.state = 2;
      }
    }
    else if (this.fromState == 5)
    {
      this.app.state = 11;
      if (success = XletLifecycle.initApp(this.app)) {
        this.app.state = 3;
      } else {
        this.app.state = 5;
      }
    }
    if (completionListener != null) {
      completionListener.notifyTransition(this.fromState, 3, success);
    }
  }
}
