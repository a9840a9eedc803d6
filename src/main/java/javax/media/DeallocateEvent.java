/*
 * A StopEvent subclass whose constructor forwards the source, the three states and the media time.
 */
package javax.media;

public class DeallocateEvent extends StopEvent {

	public DeallocateEvent(Controller from, int previous, int current, int target, Time mediaTime) {
		super(from, previous, current, target, mediaTime);
	}
}
