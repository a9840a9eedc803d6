package org.davic.net;

/**
 * Locators are used to identify a particular entity of digital broadcast
 * content in a broadcast system. The Locator class forms the base from which
 * all inherit. In order that the classes can be used with the ServiceSelector
 * for the selection of services, certain of the classes extend this class
 * further. Locators may be transformed to a URL for use in the Internet domain
 * and may themselves be instantiated using a URL. This is a class for
 * identifying content entities. Content entities are abstract concepts
 * representing individual components of broadcast data such as a specific item
 * of audio content, a specific service, or a specific application. A Locator
 * represents a reference to this content entity such that it can then be used
 * to access the actual content. This is intended to be the a base class for
 * use in any broadcast technology.
 */
public abstract class Locator implements javax.tv.locator.Locator {

	private String text;

	/**
	 * The text is stored as given, without validation. It may be null.
	 */
	public Locator(String srcText) {
		text = srcText;
	}

	/**
	 * This is always false here. Subclasses that support several transformations must override it.
	 */
	public boolean hasMultipleTransformations() {

		// The Default for this system is false at present
		return false;
	}

	/**
	 * Both this method and toString return the constructor text unchanged, so they always agree.
	 */
	public String toExternalForm() {
		return this.text;

	}

	public String toString() {
		return this.text;
	}
}
