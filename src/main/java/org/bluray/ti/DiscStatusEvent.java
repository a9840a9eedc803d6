/*
 * EventObject base of DiscInsertedEvent and DiscEjectedEvent; any object may serve as the source.
 */
package org.bluray.ti;

import java.util.EventObject;

public class DiscStatusEvent extends EventObject {
    public DiscStatusEvent(Object source) {
        super(source);
    }
}
