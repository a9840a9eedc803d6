/*
 * Lets a caller control one application through the DVBJProxy interface. Each lifecycle method
 * first checks AppsControlPermission and then posts an AppProxyEvent with the matching action code
 * to BDJEventQueue. The actual start, stop, pause, resume, load or init runs when that event is
 * processed. Listener registration and state queries go straight to BDJAppManager without a
 * permission check.
 */
package com.cl.bdj.application;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJEventQueue;

import org.dvb.application.AppID;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsControlPermission;
import org.dvb.application.DVBJProxy;

public class AppProxyImp
  implements DVBJProxy
{
  private int appId;
  private int orgId;

  public AppProxyImp(int orgId, int appId)
  {
    this.orgId = orgId;
    this.appId = appId;
  }

  public void addAppStateChangeEventListener(AppStateChangeEventListener listener)
  {
    BDJAppManager.getAppManager().addAppStateChangeEventListener(this.orgId, this.appId, listener);
  }

  public int getState()
  {
    return BDJAppManager.getAppManager().getAppState(this.orgId, this.appId);
  }

  public void init()
  {
    checkAppsControlPermission();
    // Code 6 makes the event call initBDJApp.
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 6, null, false));
  }

  public void load()
  {
    checkAppsControlPermission();
    // Code 5 makes the event call loadBDJApp.
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 5, null, false));
  }

  public void pause()
  {
    checkAppsControlPermission();
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 3, null, false));
  }

  public void removeAppStateChangeEventListener(AppStateChangeEventListener listener)
  {
    BDJAppManager.getAppManager().removeAppStateChangeEventListener(this.orgId, this.appId, listener);
  }

  public void resume()
  {
    checkAppsControlPermission();
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 4, null, false));
  }

  public void start()
  {
    checkAppsControlPermission();
    // Code 0 makes the event start the app with an empty argument array.
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 0, null, false));
  }

  public void start(String[] args)
  {
    checkAppsControlPermission();
    // Code 1 passes the caller's array reference into the event as it is.
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 1, args, false));
  }

  public void stop(boolean forceDestroy)
  {
    checkAppsControlPermission();
    // Code 2 is the only action whose forceDestroy value is used.
    BDJEventQueue.postSystemEvent(new AppProxyEvent(this.orgId, this.appId, 2, null, forceDestroy));
  }

  private void checkAppsControlPermission()
  {
    // If no SecurityManager is installed, no check is made. Otherwise the permission names this
    // app's AppID in string form, and a denial throws from checkPermission before any event is
    // posted.
    SecurityManager securityManager = System.getSecurityManager();
    if (securityManager != null)
    {
      AppID id = new AppID(this.orgId, this.appId);
      securityManager.checkPermission(new AppsControlPermission(id.toString(), null));
    }
  }
}
