package javax.media;

import java.util.EventListener;

/**
 * Receives events from a Controller.
 */
public interface ControllerListener extends EventListener {

	void controllerUpdate(ControllerEvent event);
}
