/*
 * Change event for a program schedule: the schedule becomes the event source and the program event
 * becomes its SI element, while typed copies of both let the getters return them without casts.
 */
package javax.tv.service.guide;

import javax.tv.service.SIChangeEvent;
import javax.tv.service.SIChangeType;

public class ProgramScheduleEvent extends SIChangeEvent {

	private ProgramEvent programEvent;

	private ProgramSchedule programSchedule;

	public ProgramScheduleEvent(ProgramSchedule schedule, SIChangeType stype, ProgramEvent pe) {
		super(schedule, stype, pe);
		programEvent = pe;
		programSchedule = schedule;
	}

	public ProgramEvent getProgramEvent() {
		return programEvent ;
	}

	public ProgramSchedule getProgramSchedule() {
		return programSchedule;
	}

}
