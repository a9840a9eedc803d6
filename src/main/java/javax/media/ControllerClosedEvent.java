/*
 * The one-argument constructor sets the message to an empty string, so getMessage gives "" rather
 * than null unless a reason is passed.
 */
package javax.media;

/**
 * Posted when a Controller shuts down.
 */
public class ControllerClosedEvent extends ControllerEvent {

	protected String message;

	public ControllerClosedEvent(Controller from) {
		super(from);
		message = "";
	}

	public ControllerClosedEvent(Controller from, String why) {
		super(from);
		message = why;
	}

	public String getMessage() {
		return message;
	}
}
