/*
 * Holds one queued lifecycle request for an application; when callEvent runs, the action code
 * selects which BDJAppManager method to call for the stored ids. The codes are 0 for start without
 * arguments, 1 for start with args, 2 for destroy, 3 for pause, 4 for resume, 5 for load and 6 for
 * init. The forceDestroy value matters only to code 2.
 */
package com.cl.bdj.application;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.util.BDJAssert;

final class AppProxyEvent
  implements BDJSystemEventObject
{
  private int action;
  private String[] args;
  private int appId;
  private boolean forceDestroy;
  private int orgId;

  AppProxyEvent(int orgId, int appId, int action, String[] args, boolean forceDestroy)
  {
    this.orgId = orgId;
    this.appId = appId;
    this.action = action;
    this.args = args;
    this.forceDestroy = forceDestroy;
  }

  public final void callEvent()
  {
    BDJAppManager appManager = BDJAppManager.getAppManager();
    switch (this.action)
    {
    case 0:
      // Code 0 passes an empty array instead of the stored args, which are null for this action.
      appManager.startBDJApp(this.orgId, this.appId, new String[0]);
      break;
    case 1:
      appManager.startBDJApp(this.orgId, this.appId, this.args);
      break;
    case 2:
      appManager.destroyBDJApp(this.orgId, this.appId, this.forceDestroy);
      break;
    case 3:
      appManager.pauseBDJApp(this.orgId, this.appId);
      break;
    case 4:
      appManager.resumeBDJApp(this.orgId, this.appId);
      break;
    case 5:
      appManager.loadBDJApp(this.orgId, this.appId);
      break;
    case 6:
      appManager.initBDJApp(this.orgId, this.appId);
      break;
    default:
      // An unknown code is only reported through BDJAssert, and no manager method is called.
      BDJAssert.doAssert(false, "unknown AppProxy action type");
    }
  }

  public final void release()
  {
    // Clears only the argument reference; the ids, action and forceDestroy stay as they were.
    this.args = null;
  }
}
