/*
 * Listener with four callbacks, one for a new database and three for entries that were added,
 * removed or changed.
 */
package org.dvb.application;

import java.util.EventListener;

public interface AppsDatabaseEventListener extends EventListener {

    void newDatabase(AppsDatabaseEvent evt);

    void entryAdded(AppsDatabaseEvent evt);

    void entryRemoved(AppsDatabaseEvent evt);

    void entryChanged(AppsDatabaseEvent evt);
}
