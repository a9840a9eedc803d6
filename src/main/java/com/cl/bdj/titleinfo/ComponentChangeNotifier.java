package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.StringUtil;

/**
 * Tells a ServiceDetailsImp that the playing playlist or play item changed, with the component
 * counts the native side gives for that playlist (as ServiceDetailsImp.initServiceInfo reads them).
 * The callers of SIManagerImp.notifyServiceComponentChange pass the play item as changeType and
 * the playlist as componentNumber.
 */
final class ComponentChangeNotifier implements Runnable {
	private final int playItem;
	private final int playList;
	private final ServiceDetailsImp sd;

	ComponentChangeNotifier(int changeType, int componentNumber, ServiceDetailsImp sd) {
		this.playItem = changeType;
		// The caller's parameters are named for another use; here changeType carries the play item
		// and componentNumber the playlist.
		this.playList = componentNumber;
		this.sd = sd;
	}

	public void run() {
		int[] counts = BDJTitleInfoHelper.getEachComponentLengthFromC(0,
				StringUtil.toZeroPadString(playList, 5));
		if (null == counts) {
			// Missing counts are sent as five zeros, one per position of the count array.
			counts = new int[] { 0, 0, 0, 0, 0 };
		}
		// The playlist comes first here, the reverse of the constructor's order.
		sd.notifyServiceComponentChange(playList, playItem, counts);
	}
}
