package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.SIRetrievable;
import javax.tv.service.ServiceInformationType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;
import org.bluray.ti.TitleInformationType;
import org.davic.net.InvalidLocatorException;

/**
 * One playlist of the disc, named by its decimal number ("00001"); the id follows from the name
 * unless it was set.
 */
public class PlayListImp implements PlayList, SIRetrievable {
	private String name = null;

	private int id = -1;

	public PlayListImp() {
	}

	public void setPlayListName(String name) {
		this.name = name;
	}

	public void setPlayListId(int id) {
		this.id = id;
	}

	public String getPlayListName() {
		return name;
	}

	public int getId() {
		// An id of -1 means none was set, so the id comes from the name: "00001" gives 1. A name
		// that is not a number throws NumberFormatException, and with neither set the id stays -1.
		if (-1 == id && null != name) {
			return Integer.parseInt(name.trim());
		}
		return id;
	}

	public String getFileName() {
		return StringUtil.toZeroPadString(getId(), 5);
	}

	/**
	 * bd://[disc id.]PLAYLIST:nnnnn; null when the id is out of range.
	 */
	public Locator getLocator() {
		try {
			return new BDLocator(null, -1, getId());
		} catch (InvalidLocatorException e) {
			return null;
		}
	}

	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	/**
	 * The native side answers "year/month/day" for the playlist file; null when it cannot.
	 */
	public Date getUpdateTime() {
		try {
			String[] seg = StringUtil.split(BDJTitleInfoHelper.getUpdateTimeFromC(getFileName() + ".mpls"), '/');
			Calendar calendar = Calendar.getInstance();
			// Clearing first sets the hour, minutes, seconds and milliseconds to zero instead of
			// keeping the current time of day.
			calendar.clear();
			// Calendar months count from 0, so "2010/3/5" gives March 5.
			calendar.set(Integer.parseInt(seg[0]), Integer.parseInt(seg[1]) - 1, Integer.parseInt(seg[2]));
			return calendar.getTime();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public boolean equals(Object obj) {
		// Two playlists with the same id are equal whether the id was set or read from the name.
		// This matches hashCode.
		return (obj instanceof PlayListImp) && ((PlayListImp) obj).getId() == getId();
	}

	public int hashCode() {
		return getId();
	}

	public String toString() {
		return "PlayList " + getFileName();
	}
}
