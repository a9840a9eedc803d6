/*
 * A checked exception that Clock.setTimeBase declares; it extends MediaException.
 */
package javax.media;

public class IncompatibleTimeBaseException extends MediaException {

	public IncompatibleTimeBaseException() {
		super();
	}

	public IncompatibleTimeBaseException(String reason) {
		super(reason);
	}
}
