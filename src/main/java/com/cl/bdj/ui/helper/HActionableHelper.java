/*
 * Holds the action listener chain, action sound and command string for an HVisible that also
 * implements HActionable, so that component can delegate these calls here. Listeners are combined
 * and removed through HEventMulticaster, and null listeners are ignored. processHActionEvent
 * accepts only ACTION_PERFORMED, compares the source's xlet context with that of the wrapped
 * component, and hands the event to an ActionEventTask.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.havi.ui.HActionable;
import org.havi.ui.HEventMulticaster;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HSound;
import org.havi.ui.HVisible;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HActionableHelper {

	private HActionListener actionListener;
	private HSound actionSound;
	private String actionCommand;
	private HVisible visible;

	/**
	 * Throws IllegalArgumentException unless the component also implements HActionable; the
	 * reference is kept for context lookups.
	 */
	public HActionableHelper(HVisible visible) {
		if (!(visible instanceof HActionable)) {
			throw new IllegalArgumentException("component do not have HActionable interface");
		}
		this.visible =  visible;

	}

	public void addHActionListener(HActionListener listener) {
		if (listener == null) {
			return;
		}
		this.actionListener = HEventMulticaster.add(this.actionListener, listener);
	}

	public String getActionCommand() {
		return this.actionCommand;
	}

	public HSound getActionSound() {
		return this.actionSound;
	}

	/**
	 * Any event ID other than ACTION_PERFORMED throws; with no listeners or a null source the
	 * event is dropped.
	 */
	public void processHActionEvent(HActionEvent event , HActionablePrivateInterface privateInterface) {
		int componentEventId = event.getID();

		if (componentEventId != HActionEvent.ACTION_PERFORMED) {
			throw new IllegalArgumentException("unknown event ID");
		}
		if (this.actionListener == null) {
			return;
		}
		Component component = (Component) event.getSource();
		if (component == null) {
			return;
		}
		MainXletContext eventContext = HPrivateInterface.getComponentXletContext(component);
		MainXletContext thisContext = HPrivateInterface.getComponentXletContext(this.visible);
		if (eventContext == null || eventContext != thisContext) {
			BDJTrace.trace("wrong context, HActionEvent ignored");
			MainXletContext currentContext = MainXletContext.getCurrentContext();
			if (currentContext == null) {
				return;
			}
		}

		// The task is invoked directly here rather than posted to an event queue as adjustment
		// events are, and released once callEvent returns.
		ActionEventTask task = new ActionEventTask(this, event , privateInterface);
		task.callEvent();
		task.release();
	}

	public void removeHActionListener(HActionListener listener) {
		if (listener == null) {
			return;
		}
		this.actionListener = HEventMulticaster.remove(this.actionListener, listener);
	}

	public void setActionCommand(String command) {
		this.actionCommand = command;
	}

	public void setActionSound(HSound sound) {
		this.actionSound = sound;
	}

	/**
	 * Static package-level accessor that lets other classes in this package read the current
	 * multicaster chain.
	 */
	static HActionListener getActionListener(HActionableHelper helper) {
		return helper.actionListener;
	}
}
