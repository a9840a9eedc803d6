/*
 * A MediaException subclass whose two constructors forward to MediaException, one of them with a
 * reason.
 */
package javax.media;

public class NoDataSourceException extends MediaException {

	public NoDataSourceException() {
		super();
	}

	public NoDataSourceException(String reason) {
		super(reason);
	}
}
