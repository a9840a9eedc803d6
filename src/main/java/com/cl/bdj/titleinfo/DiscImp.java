package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;

import org.bluray.ti.Disc;

/**
 * The disc in the drive; its id is asked from the native side on each call.
 */
public class DiscImp implements Disc {
	public String getId() {
		// Not cached, so a disc change shows on the next call.
		return BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
	}
}
