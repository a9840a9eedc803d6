package com.cl.bdj.application;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJEventQueue;

import org.dvb.application.AppID;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsControlPermission;
import org.dvb.application.DVBJProxy;

/**
 * Control calls only check permission and queue an AppProxyEvent, so they return before the action
 * runs. The action codes 0-6 must match the switch in AppProxyEvent.callEvent.
 */
public class AppProxyImp
  implements DVBJProxy
{
  private int appId;
  private int orgId;

  public AppProxyImp(int paramInt1, int paramInt2)
  {
    this.orgId = paramInt1;
    this.appId = paramInt2;
  }

  /**
   * Adding or removing listeners has no permission check.
   */
  public void addAppStateChangeEventListener(AppStateChangeEventListener paramAppStateChangeEventListener)
  {
    BDJAppManager localBDJAppManager = BDJAppManager.getAppManager();
    localBDJAppManager.addAppStateChangeEventListener(this.orgId, this.appId, paramAppStateChangeEventListener);
  }

  public int getState()
  {
    return BDJAppManager.getAppManager().getAppState(this.orgId, this.appId);
  }

  public void init()
  {
    // The check runs in the caller's thread, so a SecurityException reaches the caller and no
    // event is queued.
    checkAppsControlPermission();
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 6, null, false);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  public void load()
  {
    checkAppsControlPermission();
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 5, null, false);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  public void pause()
  {
    checkAppsControlPermission();
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 3, null, false);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  public void removeAppStateChangeEventListener(AppStateChangeEventListener paramAppStateChangeEventListener)
  {
    BDJAppManager localBDJAppManager = BDJAppManager.getAppManager();
    localBDJAppManager.removeAppStateChangeEventListener(this.orgId, this.appId, paramAppStateChangeEventListener);
  }

  public void resume()
  {
    checkAppsControlPermission();
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 4, null, false);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  public void start()
  {
    checkAppsControlPermission();
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 0, null, false);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  /**
   * Code 1 carries the arguments. The no-argument start uses code 0.
   */
  public void start(String[] paramArrayOfString)
  {
    checkAppsControlPermission();
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 1, paramArrayOfString, false);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  public void stop(boolean paramBoolean)
  {
    checkAppsControlPermission();
    // Only stop passes forceDestroy. Every other action sends false.
    AppProxyEvent localAppProxyEvent = new AppProxyEvent(this.orgId, this.appId, 2, null, paramBoolean);
    BDJEventQueue.postSystemEvent(localAppProxyEvent);
  }

  private void checkAppsControlPermission()
  {
    SecurityManager localSecurityManager = System.getSecurityManager();
    // Without a security manager, no check is made.
    if (localSecurityManager != null)
    {
      AppID localAppID = new AppID(this.orgId, this.appId);
      localSecurityManager.checkPermission(new AppsControlPermission(localAppID.toString(), null));
    }
  }
}
