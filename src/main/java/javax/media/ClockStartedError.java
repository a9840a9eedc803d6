/*
 * A MediaError subclass whose two constructors pass an optional reason to MediaError.
 */
package javax.media;

public class ClockStartedError extends MediaError {

	public ClockStartedError() {
		super();
	}

	public ClockStartedError(String reason) {
		super(reason);
	}
}
