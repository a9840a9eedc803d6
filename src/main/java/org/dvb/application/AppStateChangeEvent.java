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
        // The proxy becomes the event source, so it must not be null.
        super(proxy);
        // Out-of-range states are only logged, never rejected; the event still stores the values
        // it was given.
        if ((fromState != 1) && (fromState != 8) && (fromState != 2)
            && (fromState != 3) && (fromState != 0)
            && (fromState != 5)) {
            BDJTrace.error("invalid from state: " + fromState);
        }
        if ((toState != 1) && (toState != 8) && (toState != 2)
            && (toState != 3) && (toState != 0) && (toState != 5)) {
            BDJTrace.error("invalid to state: " + toState);
        }
        // The source is expected to be an AppProxy.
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
