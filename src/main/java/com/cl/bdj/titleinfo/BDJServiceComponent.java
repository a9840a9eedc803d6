/*
 * Describes one stream of a play item as a Java TV service component, from five values fixed at
 * construction. getName builds the tag that getLocator puts into the locator, and getStreamType
 * maps the same kind numbers onto stream types. The language is asked from the native side on
 * every call, and equality compares all five values.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.TitleInformationType;
import org.davic.net.InvalidLocatorException;

/**
 * One stream of a play item. Kinds: 1 primary video (V1), 2 primary audio (A1), 3 presentation
 * graphics (P), 5 secondary video (V2), 6 secondary audio (A2).
 */
public class BDJServiceComponent implements ServiceComponent, SIRetrievable {
	private int title;

	private String playList;

	private int playItem;

	private int streamNo;

	private int kind;

	/**
	 * Values are stored unchecked; a kind outside 1, 2, 3, 5 and 6 yields the "?:" tag and
	 * StreamType.UNKNOWN.
	 */
	public BDJServiceComponent(int title, String playList, int playItem, int streamNo, int kind) {
		this.title = title;
		this.playList = playList;
		this.playItem = playItem;
		this.streamNo = streamNo;
		this.kind = kind;
	}

	/** The locator tag of this component, e.g. "A1:2". */
	public String getName() {
		String prefix;
		switch (kind) {
		case 1: prefix = "V1:"; break;
		case 2: prefix = "A1:"; break;
		case 3: prefix = "P:"; break;
		case 5: prefix = "V2:"; break;
		case 6: prefix = "A2:"; break;
		default: prefix = "?:";
		}
		// The stream number is appended as given: kind 6 with stream 1 yields "A2:1".
		return prefix + streamNo;
	}

	public String getAssociatedLanguage() {
		return BDJTitleInfoHelper.getLanguageFromC(playList, kind, streamNo, 0);
	}

	public StreamType getStreamType() {
		switch (kind) {
		case 1:
		case 5:
			return StreamType.VIDEO;
		case 2:
		case 6:
			return StreamType.AUDIO;
		case 3:
			return StreamType.SUBTITLES;
		default:
			return StreamType.UNKNOWN;
		}
	}

	public Service getService() {
		// A new TitleImp is built on each call, so whether two results compare equal depends on
		// TitleImp.
		return new TitleImp(title);
	}

	/**
	 * bd://[disc id.]title.PLAYLIST:nnnnn.ITEM:i.tag; null when a part is out of range.
	 */
	public Locator getLocator() {
		try {
			// The playlist text is trimmed and parsed. A null or non-numeric playlist throws a
			// RuntimeException, which the second catch turns into null.
			return new BDLocator(null, title, Integer.parseInt(playList.trim()), playItem, -1,
					new String[] { getName() });
		} catch (InvalidLocatorException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	public Date getUpdateTime() {
		return null;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof BDJServiceComponent)) {
			return false;
		}
		BDJServiceComponent o = (BDJServiceComponent) obj;
		// String.valueOf avoids a NullPointerException and makes two null playlists compare equal.
		return title == o.title && playItem == o.playItem && streamNo == o.streamNo && kind == o.kind
				&& String.valueOf(playList).equals(String.valueOf(o.playList));
	}

	public int hashCode() {
		// The playlist is left out of the hash, which still agrees with equals. Title 1, item 0,
		// kind 2, stream 3 gives 31 * 31 + 2000 + 3 = 2964.
		return (title * 31 + playItem) * 31 + kind * 1000 + streamNo;
	}

	public String toString() {
		return "BDJServiceComponent[title=" + title + ", playList=" + playList + ", playItem=" + playItem
				+ ", " + getName() + "]";
	}
}
