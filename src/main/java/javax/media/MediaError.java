/*
 * The error type that ClockStartedError, NotPrefetchedError, NotRealizedError and StopTimeSetError
 * extend; as an Error it is unchecked.
 */
package javax.media;

public class MediaError extends Error {

	public MediaError() {
		super();
	}

	public MediaError(String reason) {
		super(reason);
	}
}
