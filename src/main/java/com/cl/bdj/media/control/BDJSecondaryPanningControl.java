/*
 * Provides the panning hooks for secondary audio on top of PanningControlImpl, ignoring the
 * channel argument. X and Y are read through separate helper calls, each followed by a status
 * check, while a set passes both values in one call.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.PanningControl;

public class BDJSecondaryPanningControl extends PanningControlImpl implements ActiveControl, PanningControl{

	private BDJMediaControlHelper helper = BDJMediaControlHelper.getInstance();

	public BDJSecondaryPanningControl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
	}

	protected float hookGetPanningX(int channel) {
		float value = helper.getSecondaryAudioPanningX();
		// The status is read right after each getter so that it matches that call.
		MediaErrorHandler.checkResult(helper.getResult());
		return value;
	}

	protected float hookGetPanningY(int channel) {
		float value = helper.getSecondaryAudioPanningY();
		MediaErrorHandler.checkResult(helper.getResult());
		return value;
	}

	protected void hookSetPanning(int channel, float x, float y) {
		// Both coordinates go to the helper together, and its status is checked at once.
		MediaErrorHandler.checkResult(helper.setSecondaryAudioPanning(x,y));
	}

}
