/*
 * A checked Exception that ClockStoppedException, NoPlayerException and similar media exceptions
 * extend.
 */
package javax.media;

public class MediaException extends Exception {

	public MediaException() {
		super();
	}

	public MediaException(String reason) {
		super(reason);
	}
}
