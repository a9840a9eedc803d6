/*
 * Reports that a named preference changed; the name doubles as the EventObject source, which must
 * not be null.
 */
package org.dvb.user;

import java.util.EventObject;

public class UserPreferenceChangeEvent extends EventObject {

    private String name = null;

    public UserPreferenceChangeEvent(String name) {
        super(name);
        this.name = name;
    }


    public String getName() {
        return name;
    }

}
