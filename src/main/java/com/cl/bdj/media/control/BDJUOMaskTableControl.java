/*
 * Exposes the user operation mask table of the current playback. Listener registration is
 * forwarded to the event manager, and the table is read from the shared helper on each call. There
 * is no control component, and activation does nothing.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;

import java.awt.Component;

import org.bluray.media.UOMaskTableControl;
import org.bluray.media.UOMaskTableListener;

public class BDJUOMaskTableControl implements ActiveControl,UOMaskTableControl{

	private BDJMediaEventManager eventManager = null;
	
	private BDJMediaControlHelper helper = null;
	
	public BDJUOMaskTableControl(BDJJMFPlayerImpl player,BDJMediaEventManager eventManager){
		this.eventManager = eventManager;
		helper = BDJMediaControlHelper.getInstance();
	}
	
	/**
	 * implements <p/>
	 * @see UOMaskTableControl#addUOMaskTableEventListener(org.bluray.media.UOMaskTableListener)
	 */
	public void addUOMaskTableEventListener(UOMaskTableListener listener) {
		eventManager.addUOMaskTableEventListener(listener);
	}

	/**
	 * implements <p/>
	 * @see UOMaskTableControl#getControlComponent()
	 */
	public Component getControlComponent() {
		return null;
	}

	/**
	 * implements <p/>
	 * @see UOMaskTableControl#getMaskedUOTable()
	 */
	public boolean[] getMaskedUOTable() {
		boolean[] ret = helper.getUOMaskTable();
		int result = helper.getResult();
		// Any negative status from the helper discards the table.
		if(result < 0){
			ret = null;
		}
		// Only a 64-entry table is returned; any other length gives null, so callers get exactly
		// 64 flags or null.
		if(ret != null && ret.length != 64){
			ret = null;
		}
		return ret;
	}

	/**
	 * implements <p/>
	 * @see UOMaskTableControl#removeUOMaskTableEventListener(org.bluray.media.UOMaskTableListener)
	 */
	public void removeUOMaskTableEventListener(UOMaskTableListener listener) {
		eventManager.removeUOMaskTableEventListener(listener);
	}

	/**
	 * implements <p/>
	 * @see ActiveControl#activeControl(int)
	 */
	public void activeControl(int resourceId) {

	}

}
