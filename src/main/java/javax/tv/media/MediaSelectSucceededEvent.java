/*
 * A MediaSelectEvent subclass whose constructor passes the controller and the selected locators to
 * MediaSelectEvent.
 */
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

public class MediaSelectSucceededEvent extends MediaSelectEvent {
    public MediaSelectSucceededEvent(Controller controller, Locator[] selection) {
        super(controller, selection);
    }
}
