/*
 * Provides the secondary audio gain hooks for GainControlImpl by reading and writing gain index 1
 * of the helper, whatever channel is passed. Unlike the level calls, mute goes to the helper under
 * the secondary audio type. Every helper status passes through checkResult.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.SecondaryGainControl;

public class BDJSecondaryGainControl extends GainControlImpl implements ActiveControl, SecondaryGainControl {

	private BDJMediaControlHelper helper = BDJMediaControlHelper.getInstance();

	public BDJSecondaryGainControl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventMgr) {
		super(player, eventMgr);

	}

	/**
	 * implements <p/>
	 *
	 * @see GainControlImpl#hookGetLevel(int)
	 */
	protected float hookGetLevel(int gain) {
		// The int parameter is not used; the level always comes from index 1.
		float value = helper.getPSAudioGain(1);
		MediaErrorHandler.checkResult(helper.getResult());
		return value;
	}

	/**
	 * implements <p/>
	 *
	 * @see GainControlImpl#hookSetLevel(int, float)
	 */
	protected float hookSetLevel(int channel, float gain) {
		MediaErrorHandler.checkResult(helper.setPSAudioGain(1, gain));
		// After the set status is checked, the level is read back so the returned gain is what the
		// helper holds.
		return hookGetLevel(channel);
	}

	/**
	 * implements <p/>
	 *
	 * @see GainControlImpl#hookSetMute(boolean)
	 */
	protected void hookSetMute(boolean mute) {
		// The mute request names the secondary audio type and index 0, and its status goes through
		// checkResult.
		MediaErrorHandler.checkResult(helper.setMute(BDJInsideDef.BDJ_AUDIOTYPE_SECONDARY,0,mute));
	}

}
