/*
 * Event object posted by UserPreferenceManager.write; when callEvent runs it sends each listener
 * registered at that moment a new UserPreferenceChangeEvent carrying the written preference's
 * name.
 */
package org.dvb.user;

import com.cl.bdj.event.BDJUserEventObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @brief 偏好改变
 */
final class PreferenceChangeDispatch implements BDJUserEventObject {

    private final UserPreferenceManager upm;
    private String name = null;

    public PreferenceChangeDispatch(UserPreferenceManager upm, String name) {
        this.upm = upm;
        this.name = null;
        this.name = name;
    }

    public final void callEvent() {
        List listeners = UserPreferenceManager.getListeners(upm);
        // Iterates over a copy so a listener can add or remove listeners during its callback
        // without a ConcurrentModificationException.
        Iterator iterator = new ArrayList(listeners).iterator();
        while (iterator.hasNext()) {
            UserPreferenceChangeListener listener = (UserPreferenceChangeListener) iterator.next();
            UserPreferenceChangeEvent event = new UserPreferenceChangeEvent(name);
            listener.receiveUserPreferenceChangeEvent(event);
        }
    }

    public final void release() {
        name = null;
    }

}
