/*
 * An unchecked MediaError subclass whose constructors take either no argument or a reason string.
 */
package javax.media;

public class StopTimeSetError extends MediaError {

	public StopTimeSetError() {
		super();
	}

	public StopTimeSetError(String reason) {
		super(reason);
	}
}
