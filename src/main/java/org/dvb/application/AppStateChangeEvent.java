/*
 * Records one application's move from one state to another, with a failure flag, and uses its
 * AppProxy as the source. The constructor checks both states and the source type, but it still
 * stores every argument.
 */
package org.dvb.application;

import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.util.EventObject;

public class AppStateChangeEvent extends EventObject {

    private AppID appID;

    private int fromState;

    private int toState;

    private boolean failed;

    public AppStateChangeEvent(AppID appID, int fromState, int toState, Object proxy, boolean failed) {
        super(proxy);
        // Accepted states are the listed AppProxy and DVBJProxy constants plus the literal 8.
        // Anything else is only traced as an error, not rejected.
        if ((fromState != AppProxy.DESTROYED) && (fromState != 8) && (fromState != AppProxy.NOT_LOADED)
            && (fromState != AppProxy.PAUSED) && (fromState != AppProxy.STARTED)
            && (fromState != DVBJProxy.LOADED)) {
            BDJTrace.error("invalid from state: " + fromState);
        }
        if ((toState != AppProxy.DESTROYED) && (toState != 8) && (toState != AppProxy.NOT_LOADED)
            && (toState != AppProxy.PAUSED) && (toState != AppProxy.STARTED)
            && (toState != DVBJProxy.LOADED)) {
            BDJTrace.error("invalid to state: " + toState);
        }
        // The source must be an AppProxy, and this is checked through BDJAssert rather than by the
        // parameter type.
        BDJAssert.doAssert(proxy instanceof AppProxy);
        this.appID = appID;
        this.fromState = fromState;
        this.toState = toState;
        this.failed = failed;
    }

    public AppID getAppID() {
        return this.appID;
    }

    public int getFromState() {
        return this.fromState;
    }

    public int getToState() {
        return this.toState;
    }

    public boolean hasFailed() {
        return failed;
    }
}
