/*
 * Records the previous, current and target Controller states of one transition and prints them by
 * name. The three fields are package-private, so other javax.media classes can read them directly.
 * stateName maps the six Controller codes to names and anything else to "<Unknown>".
 */
package javax.media;

/**
 * Reports a change of a Controller's state.
 */
public class TransitionEvent extends ControllerEvent {

	int previousState;
	int currentState;
	int targetState;

	public TransitionEvent(Controller from, int previous, int current, int target) {
		super(from);
		previousState = previous;
		currentState = current;
		targetState = target;
	}

	public int getPreviousState() {
		return previousState;
	}

	public int getCurrentState() {
		return currentState;
	}

	public int getTargetState() {
		return targetState;
	}

	static String stateName(int state) {
		switch (state) {
		case Controller.Unrealized: return "Unrealized";
		case Controller.Realizing: return "Realizing";
		case Controller.Realized: return "Realized";
		case Controller.Prefetching: return "Prefetching";
		case Controller.Prefetched: return "Prefetched";
		case Controller.Started: return "Started";
		default: return "<Unknown>";
		}
	}

	public String toString() {
		// The controller field is inherited from ControllerEvent. For example, a
		// RealizeCompleteEvent with states 200, 300 and 500 prints as
		// javax.media.RealizeCompleteEvent[source=…,previous=Realizing,current=Realized,target=Prefetched].
		return getClass().getName() + "[source=" + controller + ",previous=" + stateName(previousState)
				+ ",current=" + stateName(currentState) + ",target=" + stateName(targetState) + "]";
	}
}
