/*
 * Adds one change kind, signalling that a schedule's current program event changed; the superclass
 * rejects a null name before this class stores its own copy.
 */
package javax.tv.service.guide;

import javax.tv.service.SIChangeType;

public class ProgramScheduleChangeType extends SIChangeType {

	public static final ProgramScheduleChangeType CURRENT_PROGRAM_EVENT = new ProgramScheduleChangeType(
			"CURRENT_PROGRAM_EVENT");

	private String name = null;

	protected ProgramScheduleChangeType(String name) {
		super(name);
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}
