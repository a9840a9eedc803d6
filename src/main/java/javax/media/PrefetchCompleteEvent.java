/*
 * A TransitionEvent subclass recording the previous, current and target Controller states of its
 * source.
 */
package javax.media;

public class PrefetchCompleteEvent extends TransitionEvent {

	public PrefetchCompleteEvent(Controller from, int previous, int current, int target) {
		super(from, previous, current, target);
	}
}
