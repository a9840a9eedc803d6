/*
 * A TransitionEvent subclass whose constructor passes the controller and its three state codes to
 * TransitionEvent.
 */
package javax.media;

public class RealizeCompleteEvent extends TransitionEvent {

	public RealizeCompleteEvent(Controller from, int previous, int current, int target) {
		super(from, previous, current, target);
	}
}
