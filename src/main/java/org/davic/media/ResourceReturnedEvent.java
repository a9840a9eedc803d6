/*
 * JMF ControllerEvent subtype built from its source Controller, adding no fields.
 */
package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

public class ResourceReturnedEvent extends ControllerEvent {
    public ResourceReturnedEvent(Controller source) {
        super(source);
    }
}
