/*
 * A StopEvent subclass carrying the same five values its constructor receives.
 */
package javax.media;

public class StopAtTimeEvent extends StopEvent {

	public StopAtTimeEvent(Controller from, int previous, int current, int target, Time mediaTime) {
		super(from, previous, current, target, mediaTime);
	}
}
