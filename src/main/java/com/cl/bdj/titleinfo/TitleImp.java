/*
 * Represents one disc title as a JavaTV service whose service number is the title number. The
 * constructor asks the native title helper whether the title exists and has an auto-play playlist.
 * If it does, the first accessible playlist becomes the default and is written into the BD
 * locator. setDefaultPlayListID later rebuilds that locator, and retrieveDetails passes whichever
 * locator is current to a general SI request. A title number of -2 is resolved to the current
 * title on first use by getName, getPlayLists and getServiceType.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.ServiceMinorNumber;
import javax.tv.service.ServiceNumber;
import javax.tv.service.ServiceType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleInformationType;
import org.bluray.ti.TitleType;
import org.davic.net.InvalidLocatorException;

public class TitleImp implements ServiceMinorNumber, ServiceNumber, Title {
	private boolean autoPlayList = false;

	private BDLocator locator = null;

	/**
	 * Stays -2 unless the constructor finds an auto-play playlist or setDefaultPlayListID is
	 * called.
	 */
	private int defaultPlayListID = -2;

	private int titleNumber = -2;

	public TitleImp(int titleNumber_) {
		titleNumber = titleNumber_;
		String urlstr = "bd://" + Integer.toHexString(titleNumber);

		if (BDJTitleInfoHelper.isTitleExist(titleNumber)) {
			if (BDJTitleInfoHelper.hasAuto(titleNumber)) {
				String[] sl = BDJTitleInfoHelper.getAccPlayListFromC(titleNumber);
				if (null != sl && 0 != sl.length) {
					// Only the first accessible playlist becomes the default, and a non-numeric
					// entry throws NumberFormatException.
					defaultPlayListID = Integer.parseInt(sl[0]);
					autoPlayList = true;
					urlstr += ".PLAYLIST:" + StringUtil.toZeroPadString(defaultPlayListID, 5);
				}
			}
		}

		try {
			locator = new BDLocator(urlstr);
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Titles are equal when their service numbers match, which agrees with hashCode returning the
	 * same number.
	 */
	public boolean equals(Object obj) {
		TitleImp title = null;

		if (!(obj instanceof TitleImp))
			return false;

		title = (TitleImp) obj;
		int titleNumber_ = title.getServiceNumber();
		if (titleNumber_ == titleNumber) {
			return true;
		} else {
			return false;
		}
	}

	public int getDefaultPlayListID() {
		return defaultPlayListID;
	}

	/**
	 * Synchronized with setDefaultPlayListID, which replaces the locator.
	 */
	public synchronized Locator getLocator() {
		return locator;
	}

	public int getMinorNumber() {
		return 0;
	}

	public String getName() {
		if (-2 == titleNumber) {
			titleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}
		return "Title" + titleNumber;
	}

	/**
	 * Builds one PlayListImp per accessible playlist name of the title, in the order the helper
	 * returns them.
	 */
	public PlayList[] getPlayLists() {
		if (-2 == titleNumber) {
			titleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		String[] playlists = BDJTitleInfoHelper.getAccPlayListFromC(titleNumber);
		if (null == playlists || 0 == playlists.length) {
			BDJTrace.info("The accessible playlists of current tile is null or size is zero");
			// With no accessible playlists, only the auto-start-first-playlist setting produces a
			// one-element list; otherwise the result is an empty array, not null.
			if (AppsDatabaseHelper.getIsAutoStartFirstPL()) {
				// fall back to the playlist held in PSR 6
				playlists = new String[1];
				playlists[0] = StringUtil.toZeroPadString(RegisterAccessHelper.getPSR(6), 5);
			} else {
				return (new PlayList[0]);
			}
		}
		PlayList[] playListArray = new PlayList[playlists.length];
		for (int i = 0; i < playlists.length; i++) {
			PlayListImp playList = new PlayListImp();
			if (null != playlists[i]) {
				playList.setPlayListName(playlists[i]);
			} else {
				// A single null name in the helper's list aborts the whole call with
				// TitleInfoError, not just that entry.
				throw new TitleInfoError();
			}
			playListArray[i] = (PlayList) playList;
		}

		return (playListArray);
	}

	public int getServiceNumber() {
		return titleNumber;
	}

	public ServiceType getServiceType() {
		if (-2 == titleNumber) {
			titleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		// Any code outside 1 to 4 throws TitleInfoError rather than returning null.
		int serviceType = BDJTitleInfoHelper.getServiceTypeFromC(titleNumber);
		if (1 == serviceType) {
			return TitleType.HDMV_MOVIE;
		} else if (2 == serviceType) {
			return TitleType.HDMV_INTERACTIVE;
		} else if (3 == serviceType) {
			return TitleType.BDJ_MOVIE;
		} else if (4 == serviceType) {
			return TitleType.BDJ_INTERACTIVE;
		} else {
			throw new TitleInfoError("TitleTypeError");
		}
	}

	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	public Date getUpdateTime() {
		return null;
	}

	public boolean hasAutoPlayList() {
		return autoPlayList;
	}

	public int hashCode() {
		return titleNumber;
	}

	public boolean hasMultipleInstances() {
		return false;
	}

	/**
	 * The request carries the locator that is current at call time.
	 */
	public synchronized SIRequest retrieveDetails(SIRequestor requestor) {
		return new SIRequestImp(requestor, locator, SIRequestImp.REQ_GENERAL);
	}

	/**
	 * The locator is rebuilt even for a title that had no auto-play playlist, so afterwards it
	 * names this playlist. If building fails, the old locator stays but the ID still changes.
	 */
	public synchronized void setDefaultPlayListID(int iplaylistid_) {
		try {
			locator = new BDLocator(
					"bd://" + Integer.toHexString(titleNumber) + ".PLAYLIST:" + StringUtil.toZeroPadString(iplaylistid_, 5));
		} catch (InvalidLocatorException ex) {
			ex.printStackTrace();
		}

		defaultPlayListID = iplaylistid_;
	}

}
