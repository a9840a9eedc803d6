/*
 * A MediaSelectEvent subclass built from the controller and the locator array of the selection.
 */
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

public class MediaSelectFailedEvent extends MediaSelectEvent {
    public MediaSelectFailedEvent(Controller controller, Locator[] selection) {
        super(controller, selection);
    }
}
