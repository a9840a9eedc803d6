/*
 * DiscStatusEvent subtype that adds nothing beyond its source object.
 */
package org.bluray.ti;

public class DiscEjectedEvent extends DiscStatusEvent {
    public DiscEjectedEvent(Object source) {
        super(source);
    }
}
