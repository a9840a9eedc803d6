/*
 * Rejects any app whose organisation and app ID pair appears in the given AppID array and accepts
 * all others, including every app when the array is empty.
 */
package com.cl.bdj.appmanager;

import org.dvb.application.AppID;

final class AppIdFilter
  implements AppFilter
{
  private final AppID[] appIds;
  
  public AppIdFilter(AppID[] appIds)
  {
    this.appIds = appIds;
  }
  
  public final boolean accept(BDJAppProxy app)
  {
    for (int i = 0; i < appIds.length; i++) {
      if (AppManagerUtil.combineIds(app.getOrgId(), app.getAppId()) == AppManagerUtil.combineIds(appIds[i].getOID(), appIds[i].getAID())) {
        return false;
      }
    }
    return true;
  }
}
