/*
 * Fixed set of change kinds, held as shared constants and compared by identity; the protected
 * constructor lets subclasses add more kinds and rejects a null name.
 */
package javax.tv.service;

public class SIChangeType {

	public static final SIChangeType ADD = new SIChangeType("ADD");

	public static final SIChangeType MODIFY = new SIChangeType("MODIFY");

	public static final SIChangeType REMOVE = new SIChangeType("REMOVE");

	private String name = null;

	protected SIChangeType(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}
