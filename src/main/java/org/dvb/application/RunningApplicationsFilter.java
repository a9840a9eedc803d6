/*
 * Accepts an AppID only while the BDJ application manager reports that oid and aid as running.
 */
package org.dvb.application;

import com.cl.bdj.appmanager.BDJAppManager;

public class RunningApplicationsFilter extends AppsDatabaseFilter {

    public boolean accept(AppID appID) {
        BDJAppManager appManager = BDJAppManager.getAppManager();
        if (appManager.isAppRunning(appID.getOID(), appID.getAID())) {
            return true;
        }
        return false;
    }

}
