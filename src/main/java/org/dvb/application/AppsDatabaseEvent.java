/*
 * Database change event holding an app ID and an event code. Four codes are declared, but the
 * constructor accepts only NEW_DATABASE.
 */
package org.dvb.application;

import com.cl.bdj.util.BDJAssert;

import java.util.EventObject;

public class AppsDatabaseEvent extends EventObject {

    public static final int APP_ADDED = 2;

    public static final int APP_CHANGED = 1;

    public static final int APP_DELETED = 3;

    public static final int NEW_DATABASE = 0;

    private AppID appID;

    private int eventId;

    public AppsDatabaseEvent(int eventId, AppID appID, Object appsDatabase) {
        super(appsDatabase);
        // Any other code reaches a false assertion; the fields are assigned afterwards in either
        // case.
        if (eventId != NEW_DATABASE) {
            BDJAssert.doAssert(false, "unsupported event ID");
        }
        this.appID = appID;
        this.eventId = eventId;
    }

    public AppID getAppID() {
        return this.appID;
    }

    public int getEventId() {
        return this.eventId;
    }
}
