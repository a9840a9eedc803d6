/*
 * Names one play item by its playlist text and item number. getComponents asks the native side for
 * per-kind stream counts and turns each counted stream into a BDJServiceComponent, using KINDS to
 * map array positions to kinds. The locator and equality both go by the playlist text and the
 * item.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;

import java.util.ArrayList;
import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.SIRetrievable;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceComponent;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.TitleInformationType;
import org.davic.net.InvalidLocatorException;

/**
 * One play item of a playlist (playlist name in decimal text, item number).
 */
public class PlayItemImp implements PlayItem, SIRetrievable {
	/** Component kind for each position of the native count array (V1, A1, V2, A2, PG). */
	private static final int[] KINDS = { 1, 2, 5, 6, 3 };

	private String playListName;

	private int item;

	public PlayItemImp(String playListName, int item) {
		this.playListName = playListName;
		this.item = item;
	}

	public String getPlayListName() {
		return playListName;
	}

	public int getId() {
		return item;
	}

	/**
	 * The streams of the playlist as the native side counts them; empty when it has none.
	 */
	public ServiceComponent[] getComponents() {
		// Counts are fetched on every call, so the result follows the native side's current state.
		int[] counts = BDJTitleInfoHelper.getEachComponentLengthFromC(0, playListName);
		ArrayList list = new ArrayList();
		if (null != counts) {
			// The title comes from the current title, not from this item, so components built
			// under different titles differ.
			int title = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
			// Both bounds are checked: positions beyond KINDS are ignored and a shorter array
			// covers fewer kinds. Counts {1, 2, 0, 0, 1} give V1:1, A1:1, A1:2, P:1 in that order.
			for (int i = 0; i < counts.length && i < KINDS.length; i++) {
				// Stream numbers start at 1; a zero or negative count adds nothing.
				for (int n = 1; n <= counts[i]; n++) {
					list.add(new BDJServiceComponent(title, playListName, item, n, KINDS[i]));
				}
			}
		}
		return (ServiceComponent[]) list.toArray(new ServiceComponent[list.size()]);
	}

	public Locator getLocator() {
		try {
			// A playlist name that is not a decimal number gives null instead of an exception.
			return new BDLocator(null, -1, Integer.parseInt(playListName.trim()), item, -1, null);
		} catch (InvalidLocatorException e) {
			return null;
		} catch (NumberFormatException e) {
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
		if (!(obj instanceof PlayItemImp)) {
			return false;
		}
		PlayItemImp other = (PlayItemImp) obj;
		// String.valueOf compares null names without a NullPointerException, and hashCode uses the
		// same two values.
		return item == other.item && String.valueOf(playListName).equals(String.valueOf(other.playListName));
	}

	public int hashCode() {
		return item ^ String.valueOf(playListName).hashCode();
	}

	public String toString() {
		return "PlayItem " + playListName + "." + item;
	}
}
