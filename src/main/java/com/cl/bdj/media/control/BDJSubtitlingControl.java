/*
 * Provides subtitle stream selection and subtitle settings for a playlist player through
 * StreamSelectImpl's hooks and the shared helper. Listener registration goes to the event manager.
 * Style get and set work only while the current subtitle type is text subtitle. Turning subtitling
 * or PiP subtitle mode on or off only traces helper failures and does not throw. A failed stream
 * selection posts a select-failed event carrying the current locator with its P stream set to the
 * requested number.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitleStyleNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.CodingType;
import org.davic.net.InvalidLocatorException;
import org.dvb.media.SubtitleListener;

public class BDJSubtitlingControl extends StreamSelectImpl implements ActiveControl, SubtitlingControl {

	private BDJMediaControlHelper helper = BDJMediaControlHelper
			.getInstance();

	private BDJPlayListPlayer playListPlayer = null;
	
	public BDJSubtitlingControl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventMgr) {
		super(player, eventMgr);
		// The cast requires a BDJPlayListPlayer, whose current locator is used for failure events.
		playListPlayer = (BDJPlayListPlayer) player;
	}

	public void removeSubtitleListener(SubtitleListener listener)
	{
		m_eventMgr.removeSubtitleListener(listener);

	}

	public boolean setSubtitling(boolean enable)
	{
		int ret;
		// The state is read before the change, so the return value is the previous state even when
		// the set fails.
		boolean old_value = isSubtitlingOn();
		if(!MediaErrorHandler.isSucceeded(ret = helper.setPGtextSTStreamState(enable)))
		{
			// A failure is only traced, and the caller still gets the old value with no error.
			MediaErrorHandler.errorTrace(ret);
		}
		return old_value;
	}

	public void setSubtitleStyle(int id) throws SubtitleStyleNotAvailableException, TextSubtitleNotAvailableException
	{
		// getCurrentSubtitleType returns null for types other than PG and text, so those types are
		// also rejected here.
		if (getCurrentSubtitleType()!= CodingType.TEXT_SUBTITLE)
		{
			throw new TextSubtitleNotAvailableException();
		}
		// Only ids above the style count are rejected here; with 3 styles, 4 fails at this point
		// while 3 goes on to selectUserStyle. Negative ids are not checked here.
		if (id > helper.getNumberOfUserStyles())
		{
			throw new SubtitleStyleNotAvailableException();
		}
		if(!MediaErrorHandler.isSucceeded(helper.selectUserStyle(id)))
		{
			throw new SubtitleStyleNotAvailableException();
		}
		//store the selected style in PSR 12
		RegisterAccessHelper.setPSR(RegisterAccess.PSR_USER_STYLE_NR, id);
	}

	public boolean isSubtitlingOn()
	{
		boolean ret = helper.getSTStreamState();
		// A helper failure is reported as subtitling off.
		if(!MediaErrorHandler.isSucceeded(helper.getResult()))
		{
			ret = false;
		}
		return ret;
	}

	public void addSubtitleListener(SubtitleListener listener)
	{
		m_eventMgr.addSubtitleListener(listener);
	}

	public CodingType getCurrentSubtitleType()
	{
		CodingType ret = null;
		int type = helper.getCurrentSTStreamType();
		// Any stream type other than the PG and text constants leaves the result null.
		if(type == BDJInsideDef.BDJ_SUBTITTYPE_PG)
		{
			ret = CodingType.PRESENTATION_GRAPHICS;
		}
		else if(type == BDJInsideDef.BDJ_SUBTITTYPE_TEXT)
		{
			ret = CodingType.TEXT_SUBTITLE;
		}
		return ret;
	}

	public void selectSubtitle(int num) throws StreamNotAvailableException
	{
		// The public call goes straight to the hook, so its failure event and exception come from
		// hookSelectStream.
		hookSelectStream(num);
	}

	public int getSubtitleStyle() throws SubtitleStyleNotAvailableException, TextSubtitleNotAvailableException
	{
		if (getCurrentSubtitleType()!=CodingType.TEXT_SUBTITLE)
		{
			throw new TextSubtitleNotAvailableException();
		}
		// The status is read through getResult right after the style lookup.
		int id = helper.getCurrenrUserStyle();
		if(!MediaErrorHandler.isSucceeded(helper.getResult()))
		{
			throw new SubtitleStyleNotAvailableException();
		}
		return id;
	}

	public boolean setPipSubtitleMode(boolean mode)
	{
		int ret;
		if(!MediaErrorHandler.isSucceeded(ret = helper.setPiPPGtextSTStreamValid(mode)))
		{
			MediaErrorHandler.errorTrace(ret);
		}
		// The requested mode is returned even when the helper rejects it.
		return mode;
	}

	public boolean isPipSubtitleMode()
	{
		return helper.getPiPPGtextSTStreamValid();
	}

	protected int hookGetCurrentStreamNum()
	{
		int streamNum = helper.getCurrentSTStreamNum();
		int ret;
		if(!MediaErrorHandler.isSucceeded(ret = helper.getResult()))
		{
			MediaErrorHandler.errorTrace(ret);
			// On failure this returns the not-selected constant instead of a stream number.
			return BDJInsideDef.SUBTITLESTREAM_NOTSELECTED;
		}
		return streamNum;
	}

	protected int hookGetDefaultLanguageNum()
	{
		// The same constant default language number is returned on every call.
		return 0xFFF;
	}

	protected String hookGetLanguageFromNum(int num)
	{
		String language = helper.getSTStreamLanguage(num);
		if(!MediaErrorHandler.isSucceeded(helper.getResult()))
		{
			return "";
		}
		return language;
	}

	protected String[] hookGetLanguages()
	{
		return helper.getSTStreamLanguage();
	}

	protected int hookGetNumberOfStream()
	{
		int count = helper.getNumberOfSTStreams();
		int ret;
		if(!MediaErrorHandler.isSucceeded(ret = helper.getResult()))
		{
			MediaErrorHandler.errorTrace(ret);
			// A failure reports zero streams after tracing the code.
			return 0;
		}
		return count;
	}

	protected void hookSelectStream(int num)
			throws StreamNotAvailableException
	{
		// On failure, a select-failed event with the P stream set to num is posted, then the
		// exception is thrown; a bad locator is printed and the exception is still thrown.
		int ret = helper.selectPGtextSTStream(num);
		try {
			if (!MediaErrorHandler.isSucceeded(ret)) {
				if (DEBUG) {
					BDJTrace.info("postMediaSelectFailedEvent because of select P");
				}
				m_eventMgr.postMediaSelectFailedEvent(
						new BDLocator[]{new BDLocator(
								StringUtil.replaceStream(
										playListPlayer.getCurrentLocator().toString(),
										"&P:",num))});
				throw new StreamNotAvailableException();
			}

		} catch (InvalidLocatorException e) {
			e.printStackTrace();
			throw new StreamNotAvailableException();
		}
	}
}
