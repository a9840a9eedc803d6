/*
 * A checked MediaException subclass with a no-argument constructor and one that takes a reason.
 */
package javax.media;

public class IncompatibleSourceException extends MediaException {

	public IncompatibleSourceException() {
		super();
	}

	public IncompatibleSourceException(String reason) {
		super(reason);
	}
}
