/*
 * Base event for a change in service information, carrying the kind of change and the affected
 * element alongside the source.
 */
package javax.tv.service;

import java.util.EventObject;

public abstract class SIChangeEvent extends EventObject {

	private SIChangeType changeType = null;
	private SIElement siElement = null;
	private Object source = null;

	public SIChangeEvent(Object source, SIChangeType changeType, SIElement siElement) {
		super(source);
		// Kept in its own field so that getSource can return it; the superclass constructor
		// already rejects a null source with an IllegalArgumentException.
		this.source = source;
		this.changeType = changeType;
		this.siElement = siElement;
	}

	public SIChangeType getChangeType() {
		return changeType;
	}

	public SIElement getSIElement() {
		return siElement;
	}

	public Object getSource() {
		return source;
	}
}
