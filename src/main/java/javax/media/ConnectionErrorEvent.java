/*
 * A ControllerErrorEvent subclass built from its source controller and an optional message.
 */
package javax.media;

public class ConnectionErrorEvent extends ControllerErrorEvent {

	public ConnectionErrorEvent(Controller from) {
		super(from);
	}

	public ConnectionErrorEvent(Controller from, String message) {
		super(from, message);
	}
}
