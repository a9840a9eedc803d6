/*
 * DiscStatusEvent subtype that adds nothing beyond its source object.
 */
package org.bluray.ti;

public class DiscInsertedEvent extends DiscStatusEvent {
    public DiscInsertedEvent(Object source) {
        super(source);
    }
}
