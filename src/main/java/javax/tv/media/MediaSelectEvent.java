/*
 * Base event for changes to a media selection, recording the controller as the source together
 * with the selected locators; the array is stored and returned without copying.
 */
package javax.tv.media;

import java.util.EventObject;

import javax.media.Controller;
import javax.tv.locator.Locator;

public abstract class MediaSelectEvent extends EventObject {
	private Controller controller;

	private Locator[] selection;

	public MediaSelectEvent(Controller controller, Locator[] selection) {
		super(controller);
		this.controller = controller;
		this.selection = selection;
	}

	public Controller getController() {
		return this.controller;
	}

	public Locator[] getSelection() {
		return this.selection;
	}
}
