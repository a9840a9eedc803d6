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

  /**
   * action holds the codes posted by AppProxyImp. args is used only for code 1, and forceDestroy
   * only for code 2.
   */
  AppProxyEvent(int paramInt1, int paramInt2, int paramInt3, String[] paramArrayOfString, boolean paramBoolean)
  {
    this.orgId = paramInt1;
    this.appId = paramInt2;
    this.action = paramInt3;
    this.args = paramArrayOfString;
    this.forceDestroy = paramBoolean;
  }

  public final void callEvent()
  {
    BDJAppManager localBDJAppManager = BDJAppManager.getAppManager();
    switch (this.action)
    {
    case 0:
      // Start with no arguments passes an empty array, not null.
      localBDJAppManager.startBDJApp(this.orgId, this.appId, new String[0]);
      break;
    case 1:
      localBDJAppManager.startBDJApp(this.orgId, this.appId, this.args);
      break;
    case 2:
      localBDJAppManager.destroyBDJApp(this.orgId, this.appId, this.forceDestroy);
      break;
    case 3:
      localBDJAppManager.pauseBDJApp(this.orgId, this.appId);
      break;
    case 4:
      localBDJAppManager.resumeBDJApp(this.orgId, this.appId);
      break;
    case 5:
      localBDJAppManager.loadBDJApp(this.orgId, this.appId);
      break;
    case 6:
      localBDJAppManager.initBDJApp(this.orgId, this.appId);
      break;
    default:
      BDJAssert.doAssert(false, "unknown AppProxy action type");
    }
  }

  public final void release()
  {
    // Drops the argument array reference once the event is finished.
    this.args = null;
  }
}
