/*
 * Empty AWT Component that the background-image loader hands to MediaTracker.
 */
package org.havi.ui;

import java.awt.Component;

final class TrackerComponent extends Component {
    TrackerComponent(final BackgroundImageLoader backgroundImageLoader) {
    }
}
