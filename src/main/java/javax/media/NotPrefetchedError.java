/*
 * An unchecked MediaError subclass; a reason message may be given or left out.
 */
package javax.media;

public class NotPrefetchedError extends MediaError {

	public NotPrefetchedError() {
		super();
	}

	public NotPrefetchedError(String reason) {
		super(reason);
	}
}
