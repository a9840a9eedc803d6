package org.dvb.user;

import java.security.BasicPermission;

/**
 * Permission to read ("read") or write ("write") user preferences.
 */
public class UserPreferencePermission extends BasicPermission {

    /**
     * BasicPermission rejects a null or an empty name.
     */
    public UserPreferencePermission(String name) {
        super(name);
    }

    public UserPreferencePermission(String name, String actions) {
        super(name);
    }
}
