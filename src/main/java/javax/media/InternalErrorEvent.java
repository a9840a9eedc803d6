/*
 * A ControllerErrorEvent subclass that takes its controller and, optionally, a message string.
 */
package javax.media;

public class InternalErrorEvent extends ControllerErrorEvent {

	public InternalErrorEvent(Controller from) {
		super(from);
	}

	public InternalErrorEvent(Controller from, String message) {
		super(from, message);
	}
}
