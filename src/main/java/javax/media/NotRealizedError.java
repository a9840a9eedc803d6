/*
 * A MediaError subclass, so callers need not declare or catch it.
 */
package javax.media;

public class NotRealizedError extends MediaError {

	public NotRealizedError() {
		super();
	}

	public NotRealizedError(String reason) {
		super(reason);
	}
}
