/*
 * Turns HAdjustmentEvents into value changes on an HVisible that implements HRangeValue.
 * ADJUST_START_CHANGE enters adjust mode and ADJUST_END_CHANGE leaves it. Only in that mode do
 * MORE/LESS events shift the value by the unit increment and PAGE events by the block increment,
 * followed by listener notification. Notification requires the source to share the range
 * component's xlet context and posts an AdjustmentEventTask to that context's event queue.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.havi.ui.HEventMulticaster;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HRangeValue;
import org.havi.ui.HSound;
import org.havi.ui.HVisible;
import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;

public class HAdjustmentValueHelper {
	private final HRangeValue rangeValue;
	private HSound adjustmentSound;
	private HAdjustmentListener adjustmentListener;
	/**
	 * True between ADJUST_START_CHANGE and ADJUST_END_CHANGE; setAdjustMode can also set it
	 * directly.
	 */
	private boolean adjustMode;
	private int unitIncrement;
	private int blockIncrement;

	/**
	 * Both increments start at 1, the smallest value the setters allow; a component without
	 * HRangeValue is rejected.
	 */
	public HAdjustmentValueHelper(HVisible rangeValue) {
		this.adjustMode = false;
		this.unitIncrement = 1;
		this.blockIncrement = 1;
		if (!(rangeValue instanceof HRangeValue)) {
			throw new IllegalArgumentException("component do not have HAdjustmentValue interface");
		}
		this.rangeValue = (HRangeValue) rangeValue;
	}

	public void addAdjustmentListener(HAdjustmentListener listener) {
		this.adjustmentListener = HEventMulticaster.add(this.adjustmentListener, listener);
	}

	public HSound getAdjustmentSound() {
		return this.adjustmentSound;
	}

	public boolean getAdjustMode() {
		return this.adjustMode;
	}

	public int getBlockIncrement() {
		return this.blockIncrement;
	}

	public int getUnitIncrement() {
		return this.unitIncrement;
	}

	public void processHAdjustmentEvent(HAdjustmentEvent event) {
		int eventID = event.getID();
		// Example: with unitIncrement 5 and value 20, ADJUST_MORE in adjust mode calls
		// setValue(25); outside adjust mode it is ignored.
		if (this.adjustMode) {
			switch (eventID) {
			case HAdjustmentEvent.ADJUST_MORE: // unit increase
				this.rangeValue.setValue(this.rangeValue.getValue() + this.unitIncrement);
				fireAdjustmentEvent(event);
				break;
			case HAdjustmentEvent.ADJUST_LESS: // unit decrease
				this.rangeValue.setValue(this.rangeValue.getValue() - this.unitIncrement);
				fireAdjustmentEvent(event);
				break;
			case HAdjustmentEvent.ADJUST_PAGE_MORE: // block increase
				this.rangeValue.setValue(this.rangeValue.getValue() + this.blockIncrement);
				fireAdjustmentEvent(event);
				break;
			case HAdjustmentEvent.ADJUST_PAGE_LESS: // block decrease
				this.rangeValue.setValue(this.rangeValue.getValue() - this.blockIncrement);
				fireAdjustmentEvent(event);
				break;
			// A repeated start while already adjusting changes nothing.
			case HAdjustmentEvent.ADJUST_START_CHANGE: // start of adjustment
				break;
			case HAdjustmentEvent.ADJUST_END_CHANGE: // end of adjustment
				this.adjustMode = false;
				break;
			default:
				throw new IllegalArgumentException("HFocusEvent with unknown event ID");
			}
		} else {
			// Outside adjust mode only START_CHANGE has an effect; the other known IDs are
			// dropped, while unknown IDs still throw.
			switch (eventID) {
			case HAdjustmentEvent.ADJUST_START_CHANGE: // start of adjustment
				this.adjustMode = true;

				break;
			case HAdjustmentEvent.ADJUST_END_CHANGE:
				break;
			case HAdjustmentEvent.ADJUST_MORE:
				break;
			case HAdjustmentEvent.ADJUST_LESS:
				break;
			case HAdjustmentEvent.ADJUST_PAGE_MORE:
				break;
			case HAdjustmentEvent.ADJUST_PAGE_LESS:
				break;
			default:
				throw new IllegalArgumentException("HFocusEvent with unknown event ID");
			}
		}
	}

	public void removeAdjustmentListener(HAdjustmentListener listener) {
		this.adjustmentListener = HEventMulticaster.remove(this.adjustmentListener, listener);
	}

	public void setAdjustmentSound(HSound sound) {
		this.adjustmentSound = sound;

	}

	public void setAdjustMode(boolean mode) {
		this.adjustMode = mode;
	}

	/**
	 * Values below 1 are clamped to 1, so setBlockIncrement(0) and setBlockIncrement(-3) both
	 * yield 1.
	 */
	public void setBlockIncrement(int increment) {
		if (increment < 1) {
			this.blockIncrement = 1;
		} else {
			this.blockIncrement = increment;
		}
	}

	public void setUnitIncrement(int increment) {
		if (increment < 1) {
			this.unitIncrement = 1;
		} else {
			this.unitIncrement = increment;
		}
	}

	/**
	 * With no listeners or a null source nothing is posted; a source in another xlet context, or
	 * in none, is traced and dropped.
	 */
	private void fireAdjustmentEvent(HAdjustmentEvent event) {
		if (this.adjustmentListener == null) {
			return;
		}
		Component component = (Component) event.getSource();
		if (component == null) {
			return;
		}
		MainXletContext eventContext = HPrivateInterface.getComponentXletContext(component);
		MainXletContext thisContext = HPrivateInterface.getComponentXletContext(this.rangeValue);
		if (eventContext == null || eventContext != thisContext) {
			BDJTrace.trace("wrong context, HActionEvent ignored");
			return;
		}
		// Delivery is handed to the event queue of the source's xlet context rather than invoked
		// here.
		AdjustmentEventTask task = new AdjustmentEventTask(this, event);
		eventContext.getEventQueue().postEvent(task);
	}

	/**
	 * Package-level accessor so other classes in the package can read the listener chain.
	 */
	static HAdjustmentListener getAdjustmentListener(HAdjustmentValueHelper helper) {
		return helper.adjustmentListener;
	}

}
