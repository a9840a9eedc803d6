/*
 * Forwards a finished transition to the wrapped BDJAppProxy's setState, passing the inverse of
 * success as the third argument, so true there marks a failed transition.
 */
package com.cl.bdj.appmanager;

final class NotifyInfo
{
  private BDJAppProxy context;
  
  public NotifyInfo(BDJAppProxy context)
  {
    this.context = context;
  }
  
  public final void notifyTransition(int fromState, int toState, boolean success)
  {
    context.setState(fromState, toState, success ? false : true);
  }
  
  public final String toString()
  {
    return new StringBuffer().append("NotifyInfo<").append(this.context).append(">").toString();
  }
}
