/*
 * A ControllerErrorEvent subclass built from its controller and, if one is given, a message
 * string.
 */
package javax.media;

public class ResourceUnavailableEvent extends ControllerErrorEvent {

	public ResourceUnavailableEvent(Controller from) {
		super(from);
	}

	public ResourceUnavailableEvent(Controller from, String message) {
		super(from, message);
	}
}
