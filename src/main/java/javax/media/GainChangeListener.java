package javax.media;

import java.util.EventListener;

/**
 * Receives events from a GainControl.
 */
public interface GainChangeListener extends EventListener {

	void gainChange(GainChangeEvent event);
}
