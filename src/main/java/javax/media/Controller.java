/*
 * Adds a state model to Clock and Duration. The state codes rise in steps of 100 from Unrealized
 * to Started, so a later state always has a larger number. realize, prefetch, deallocate and close
 * drive the states, and listeners are added or removed here.
 */
package javax.media;

/**
 * A Clock with resource allocation and event states.
 */
public interface Controller extends Clock, Duration {

	Time LATENCY_UNKNOWN = new Time(Long.MAX_VALUE);

	int Unrealized = 100;
	int Realizing = 200;
	int Realized = 300;
	int Prefetching = 400;
	int Prefetched = 500;
	int Started = 600;

	int getState();

	int getTargetState();

	void realize();

	void prefetch();

	void deallocate();

	void close();

	Time getStartLatency();

	Control[] getControls();

	Control getControl(String forName);

	void addControllerListener(ControllerListener listener);

	void removeControllerListener(ControllerListener listener);
}
