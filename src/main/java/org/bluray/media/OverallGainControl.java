/*
 * Marker subtype of the JMF GainControl that declares no methods of its own.
 */
package org.bluray.media;

import javax.media.GainControl;

public interface OverallGainControl extends GainControl {
}
