/*
 * A checked MediaException subclass that can carry a reason string.
 */
package javax.media;

public class NoPlayerException extends MediaException {

	public NoPlayerException() {
		super();
	}

	public NoPlayerException(String reason) {
		super(reason);
	}
}
