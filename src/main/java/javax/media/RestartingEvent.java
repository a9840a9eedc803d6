/*
 * A StopEvent subclass whose constructor forwards the controller, the three states and the media
 * time.
 */
package javax.media;

public class RestartingEvent extends StopEvent {

	public RestartingEvent(Controller from, int previous, int current, int target, Time mediaTime) {
		super(from, previous, current, target, mediaTime);
	}
}
