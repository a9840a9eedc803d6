/*
 * Supplies the primary audio stream hooks that StreamSelectImpl calls, mapping each one onto the
 * shared media control helper. The query hooks read the helper's status through getResult after
 * each call. On failure they fall back to a not-selected stream number, zero streams or an empty
 * language. Selecting a stream the helper rejects posts a select-failed event and then throws
 * StreamNotAvailableException. That event carries the current locator with its A1 stream replaced
 * by the requested number.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class BDJPrimaryAudioControl extends StreamSelectImpl implements ActiveControl, PrimaryAudioControl {

	private BDJMediaControlHelper helper = BDJMediaControlHelper.getInstance();

	private BDJPlayListPlayer playListPlayer = null;
	
	public BDJPrimaryAudioControl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
		// The cast requires the player to be a BDJPlayListPlayer; any other player type fails here
		// with ClassCastException.
		playListPlayer = (BDJPlayListPlayer) player;
	}

	/**
	 * implements <p/>
	 *
	 * @see StreamSelectImpl#hookGetCurrentStreamNum()
	 */
	protected int hookGetCurrentStreamNum() {
		int streamNum = helper.getCurrentAudioStreamNum();
		int result;
		// The status is assigned inside the condition so the same code can be passed to
		// errorTrace.
		if (!MediaErrorHandler.isSucceeded(result = helper.getResult())) {
			MediaErrorHandler.errorTrace(result);
			return BDJInsideDef.AUDIOSTREAM_NOTSELECTED;
		}
		return streamNum;
	}

	/**
	 * implements <p/>
	 *
	 * @see StreamSelectImpl#hookGetDefaultLanguageNum()
	 */
	protected int hookGetDefaultLanguageNum() {
		// The same constant default language number is returned on every call.
		return 0xFF;
	}

	/**
	 * implements <p/>
	 *
	 * @see StreamSelectImpl#hookGetLanguageFromNum(int)
	 */
	protected String hookGetLanguageFromNum(int num) {
		String language = helper.getAudioLanguage(num);
		// A failed lookup gives an empty string rather than null.
		if (!MediaErrorHandler.isSucceeded(helper.getResult())) {
			return "";
		}
		return language;
	}

	/**
	 * implements <p/>
	 *
	 * @see StreamSelectImpl#hookGetLanguages()
	 */
	protected String[] hookGetLanguages() {
		return helper.getAudioLanguage();
	}

	/**
	 * implements <p/>
	 *
	 * @see StreamSelectImpl#hookGetNumberOfStream()
	 */
	protected int hookGetNumberOfStream() {
		int count = helper.getNumberOfAudioStreams();
		int ret;
		if (!MediaErrorHandler.isSucceeded(ret = helper.getResult())) {
			MediaErrorHandler.errorTrace(ret);
			// A failure reports zero streams after tracing the code.
			return 0;
		}
		return count;
	}

	/**
	 * implements <p/>
	 *
	 * @see StreamSelectImpl#hookSelectStream(int)
	 */
	protected void hookSelectStream(int num) throws StreamNotAvailableException {
		int ret = helper.selectAudioStream(num);
		try {
			if (!MediaErrorHandler.isSucceeded(ret)) {
				if (DEBUG) {
					BDJTrace.info("postMediaSelectFailedEvent because of select A1");
				}
				// The current locator string has its "&A1:" stream part set to num and is then
				// parsed back into a BDLocator for the event.
				m_eventMgr.postMediaSelectFailedEvent(
						new BDLocator[]{new BDLocator(
								StringUtil.replaceStream(
										playListPlayer.getCurrentLocator().toString(),
										"&A1:",num))});
				throw new StreamNotAvailableException();
			}
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}
	}

}
