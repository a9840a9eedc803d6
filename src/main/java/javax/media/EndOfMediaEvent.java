/*
 * A StopEvent subclass whose constructor hands all five arguments to StopEvent as given.
 */
package javax.media;

public class EndOfMediaEvent extends StopEvent {

	public EndOfMediaEvent(Controller from, int previous, int current, int target, Time mediaTime) {
		super(from, previous, current, target, mediaTime);
	}
}
