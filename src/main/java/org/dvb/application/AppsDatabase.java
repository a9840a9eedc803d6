/*
 * Singleton front end to the application database. Lookups and counts are delegated to
 * AppsDatabaseHelper and listener registration to AppsDatabaseEventHelper. Results are wrapped in
 * new AppAttributesImp or AppProxyImp objects built from an ID's oid and aid. Nothing is cached
 * here, so each query reflects the helper's state at the time of the call.
 */
package org.dvb.application;

import com.cl.bdj.application.AppAttributesImp;
import com.cl.bdj.application.AppProxyImp;
import com.cl.bdj.application.AppsDatabaseEventHelper;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.Enumeration;
import java.util.Vector;

public class AppsDatabase {

    private static AppsDatabase instance = null;

    /**
     * Lazily creates the single instance; synchronizing on the class means concurrent first calls
     * cannot create two.
     */
    public synchronized static AppsDatabase getAppsDatabase() {
        if (instance == null) {
            instance = new AppsDatabase();
        }
        return instance;
    }

    protected AppsDatabase() {

    }

    public void addListener(AppsDatabaseEventListener listener) {
        AppsDatabaseEventHelper.addListener(listener);
    }

    /**
     * Returns a new attributes object on every hit, and null when the helper has no app with that
     * oid and aid.
     */
    public AppAttributes getAppAttributes(AppID appID) {
        if (AppsDatabaseHelper.hasApp(appID.getOID(), appID.getAID())) {
            return new AppAttributesImp(appID.getOID(), appID.getAID());
        }
        return null;
    }

    public Enumeration getAppAttributes(AppsDatabaseFilter filter) {
        AppID[] appIDArray = AppsDatabaseHelper.getAvailableAppIDs();
        Vector appAttributesVector = new Vector();
        // Only RunningApplicationsFilter and CurrentServiceFilter are applied. Any other filter,
        // or null, yields an empty enumeration rather than all apps.
        if (filter instanceof RunningApplicationsFilter || filter instanceof CurrentServiceFilter) {
            for (int i = 0; i < appIDArray.length; i++) {
                AppID appID = appIDArray[i];
                if (filter.accept(appID)) {
                    appAttributesVector.add(new AppAttributesImp(appID.getOID(), appID.getAID()));
                }
            }
        }
        return appAttributesVector.elements();
    }

    public Enumeration getAppIDs(AppsDatabaseFilter filter) {
        AppID[] appIDArray = AppsDatabaseHelper.getAvailableAppIDs();
        Vector appIDsVector = new Vector();
        if ((filter instanceof RunningApplicationsFilter) || (filter instanceof CurrentServiceFilter)) {
            for (int i = 0; i < appIDArray.length; i++) {
                if (filter.accept(appIDArray[i])) {
                    appIDsVector.add(appIDArray[i]);
                }
            }
        }
        return appIDsVector.elements();
    }

    public AppProxy getAppProxy(AppID appID) {
        // A fresh proxy is built on each call, so two calls for one ID give distinct objects; a
        // miss is logged and returns null.
        if (AppsDatabaseHelper.hasApp(appID.getOID(), appID.getAID())) {
            return new AppProxyImp(appID.getOID(), appID.getAID());
        }
        BDJTrace.info("Input AppID:(1)getOID()=" + appID.getOID() + ",(2)getAID()=" + appID.getAID());

        return null;
    }

    public void removeListener(AppsDatabaseEventListener listener) {
        AppsDatabaseEventHelper.removeListener(listener);
    }

    public int size() {
        return AppsDatabaseHelper.getAvailableAppCount();
    }
}
