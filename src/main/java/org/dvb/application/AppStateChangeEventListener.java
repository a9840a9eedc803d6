/*
 * Event listener with one callback that receives an AppStateChangeEvent.
 */
package org.dvb.application;

import java.util.EventListener;

public interface AppStateChangeEventListener extends EventListener {

    void stateChange(AppStateChangeEvent evt);
}
