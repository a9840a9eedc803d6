/*
 * A checked MediaException that Clock.mapToTimeBase declares; its reason message is optional.
 */
package javax.media;

public class ClockStoppedException extends MediaException {

	public ClockStoppedException() {
		super();
	}

	public ClockStoppedException(String reason) {
		super(reason);
	}
}
