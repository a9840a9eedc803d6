/*
 * Event carrying only a source object, handed to EventObject unchanged.
 */
package org.davic.resources;

import java.util.EventObject;

public class ResourceStatusEvent extends EventObject {

    public ResourceStatusEvent(Object source) {
        super(source);
    }
}
