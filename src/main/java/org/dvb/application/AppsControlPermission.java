/*
 * Name-only permission in which every instance equals and implies every other, whatever its name.
 */
package org.dvb.application;

import com.cl.bdj.util.BDJAssert;

import java.security.BasicPermission;
import java.security.Permission;

public final class AppsControlPermission extends BasicPermission {

    public AppsControlPermission() {
        super("org.dvb.application.AppsControlPermission");
    }

    public AppsControlPermission(String name, String mode) {
        // An empty name falls back to the class's full name, and a non-null mode reaches a false
        // assertion; getActions always reports null.
        super(name.length() == 0 ? "org.dvb.application.AppsControlPermission" : name);
        if (mode != null) {
            BDJAssert.doAssert(false, "invalid constructor parameter");
        }
    }

    public final boolean equals(Object o) {
        return (o instanceof AppsControlPermission);
    }

    public final String getActions() {
        return null;
    }

    /**
     * The hash comes from BasicPermission, which bases it on the name.
     */
    public final int hashCode() {
        return super.hashCode();
    }

    public final boolean implies(Permission p) {
        return p instanceof AppsControlPermission;
    }
}
