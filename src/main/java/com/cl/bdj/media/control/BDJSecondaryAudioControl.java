/*
 * Supplies the secondary audio stream hooks that StreamSelectImpl calls, each backed by the
 * helper's secondary-audio methods. Failed queries are traced and fall back to stream number 0xFF,
 * zero streams or an empty language. A rejected selection posts a select-failed event whose
 * locator has its A2 stream set to the requested number, then throws StreamNotAvailableException.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class BDJSecondaryAudioControl extends StreamSelectImpl implements ActiveControl,SecondaryAudioControl{

	private BDJMediaControlHelper helper = BDJMediaControlHelper.getInstance();

	private BDJPlayListPlayer playListPlayer = null;
	
	public BDJSecondaryAudioControl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
		// The cast requires a BDJPlayListPlayer, which supplies the current locator for failure
		// events.
		playListPlayer = (BDJPlayListPlayer) player;
	}

	protected int hookGetCurrentStreamNum() {
		int streamNum = helper.getCurrentSecondaryAudioStreamNum();
		int result;
		if (!MediaErrorHandler.isSucceeded(result = helper.getResult())) {
			MediaErrorHandler.errorTrace(result);
			// On a helper failure this returns 0xFF instead of a stream number.
			return 0xFF;
		}
		return streamNum;
	}

	protected int hookGetDefaultLanguageNum() {
		return 0xFF;
	}

	protected String hookGetLanguageFromNum(int num) {
		String language = helper.getSecondaryAudioLanguage(num);
		if (!MediaErrorHandler.isSucceeded(helper.getResult())) {
			return "";
		}
		return language;
	}

	protected String[] hookGetLanguages() {
		return helper.getSecondaryAudioLanguage();
	}

	protected int hookGetNumberOfStream() {
		int count = helper.getNumberOfSecondaryAudioStreams();
		int ret;
		if (!MediaErrorHandler.isSucceeded(ret = helper.getResult())) {
			MediaErrorHandler.errorTrace(ret);
			return 0;
		}
		return count;
	}

	protected void hookSelectStream(int num) throws StreamNotAvailableException {
		int ret = helper.selectSecondaryAudioStream(num);
		try {
			if (!MediaErrorHandler.isSucceeded(ret)) {
				if (DEBUG) {
					BDJTrace.info("postMediaSelectFailedEvent because of select A2");
				}
				// The locator's "&A2:" stream part is replaced with num before it is parsed for
				// the event.
				m_eventMgr.postMediaSelectFailedEvent(
						new BDLocator[]{new BDLocator(
								StringUtil.replaceStream(
										playListPlayer.getCurrentLocator().toString(),
										"&A2:",num))});
				throw new StreamNotAvailableException();
			}
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}
	}

}
