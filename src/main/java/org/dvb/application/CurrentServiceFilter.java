package org.dvb.application;

import com.cl.bdj.helper.AppsDatabaseHelper;

/**
 * Accepts the applications signalled for the current title.
 */
public class CurrentServiceFilter extends AppsDatabaseFilter {

    public CurrentServiceFilter() {
    }

    public boolean accept(AppID appid) {
        // Delegates on getOID and getAID; a null appid throws NullPointerException.
        return AppsDatabaseHelper.hasApp(appid.getOID(), appid.getAID());
    }
}
