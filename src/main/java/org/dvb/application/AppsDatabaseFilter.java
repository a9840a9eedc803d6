package org.dvb.application;

/**
 * Selects applications of the database by their AppID.
 */
public abstract class AppsDatabaseFilter {

    public AppsDatabaseFilter() {
    }

    /**
     * Returns true to keep the application with this AppID.
     */
    public abstract boolean accept(AppID appid);
}
