/*
 * Routes one app state change event to one listener when the inherited BDJListenerContainer walks
 * its listeners. A wrong argument type is logged, but the casts and the stateChange call below
 * still run.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJListenerContainer;
import com.cl.bdj.util.BDJTrace;

import java.util.EventListener;

import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;

final class AppStateListenerContainer extends BDJListenerContainer
{
    public final void iterate(EventListener listener, Object evt)
    {
        if (!(evt instanceof AppStateChangeEvent))
        {
            BDJTrace.error("event object: " + evt +
                "is not an instance of AppStateChangeEvent");
        }
        if (!(listener instanceof AppStateChangeEventListener))
        {
            BDJTrace.error("listener object: " + listener +
                "is not an instance of AppStateChangeEventListener");
        }
        // Both casts run even after an error was logged above, so a mismatched object reaches the
        // cast with no early return.
        AppStateChangeEvent evt0 = (AppStateChangeEvent)evt;
        AppStateChangeEventListener l = (AppStateChangeEventListener)listener;
    
        l.stateChange(evt0);
    }
}
