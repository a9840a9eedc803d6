/*
 * A StopEvent subclass that adds nothing beyond a distinct type that listeners can test for.
 */
package javax.media;

public class StopByRequestEvent extends StopEvent {

	public StopByRequestEvent(Controller from, int previous, int current, int target, Time mediaTime) {
		super(from, previous, current, target, mediaTime);
	}
}
