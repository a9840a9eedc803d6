/*
 * Provides the primary audio gain hooks for GainControlImpl by reading and writing gain index 0 of
 * the helper, whatever channel is passed. Mute requests are accepted but change nothing.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.PrimaryGainControl;

public class BDJPrimaryGainControl extends GainControlImpl implements ActiveControl,PrimaryGainControl {

	private BDJMediaControlHelper helper = BDJMediaControlHelper.getInstance();
	
	
	public BDJPrimaryGainControl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
		
	}

	/**
	 * implements <p/>
	 * @see GainControlImpl#hookSetLevel(int, float)
	 */
	protected float hookSetLevel(int channel, float gain) {
        // The set status is checked, and then the level is read back so the caller gets the gain
        // the helper actually holds.
        MediaErrorHandler.checkResult(helper.setPSAudioGain(0,gain));
	    return hookGetLevel(channel);
	}

	protected float hookGetLevel(int channel) {
        float gain = helper.getPSAudioGain(0);
        // The status is read right after getPSAudioGain so that it belongs to that call.
        MediaErrorHandler.checkResult(helper.getResult());
		return gain;
	}

	/**
	 * implements <p/>
	 * @see GainControlImpl#hookSetMute(boolean)
	 */
	protected void hookSetMute(boolean mute) {
	}

}
