package com.cl.bdj.titleinfo;

import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJTrace;

import javax.tv.service.selection.PresentationTerminatedEvent;

/**
 * Stops the current title on the system event queue and tells the context's listeners that the
 * presentation ended (TitleSelectEvent does the same for selection).
 */
final class TitleStopEvent implements BDJSystemEventObject {
	private TitleSelectionImp titleSelection;

	public TitleStopEvent(TitleSelectionImp sel) {
		titleSelection = sel;
	}

	public final void callEvent() {
		// The result is only logged. Listeners hear of the termination whatever it is.
		int result = BDJTitleInfoHelper.stopTitleOfPDVD();
		if (TitleSelectionImp.isDebugLogEnabled()) {
			BDJTrace.info("stop title: " + result);
		}
		titleSelection.sendServiceContextEvent(new PresentationTerminatedEvent(titleSelection,
				PresentationTerminatedEvent.USER_STOP));
	}

	public final void release() {
		// The selection is dropped here, so callEvent must not run after release.
		titleSelection = null;
	}
}
