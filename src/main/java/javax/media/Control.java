package javax.media;

import java.awt.Component;

/**
 * An object that controls a processing aspect of a Controller.
 */
public interface Control {

	Component getControlComponent();
}
