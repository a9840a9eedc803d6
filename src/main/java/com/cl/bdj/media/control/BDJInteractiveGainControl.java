/*
 * Sets and reads the interactive audio gain level of an indexed source through
 * BDJMediaControlHelper, supplying the hook methods of GainControlImpl.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import javax.media.GainControl;

/**
 * BDJInteractiveGainControl
 *
 */
public class BDJInteractiveGainControl extends GainControlImpl implements
        ActiveControl, GainControl {
    private BDJMediaControlHelper mediaHelper = BDJMediaControlHelper
            .getInstance();

    public BDJInteractiveGainControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventManager) {
        super(player, eventManager);
    }

    protected float hookGetLevel(int index) {
        float level = 1;
        level = mediaHelper.getInteractiveGainLevel(index);
        // The read's error status comes from getResult and not from the returned level, so it is
        // checked separately after the read.
        MediaErrorHandler.checkResult(mediaHelper.getResult());
        return level;
    }

    protected float hookSetLevel(int index, float level) {
        int result = mediaHelper.setInteractiveGainLevel(index, level);
        MediaErrorHandler.checkResult(result);
        // Reading back after the write returns what the helper reports for this index, rather than
        // echoing the requested level.
        return hookGetLevel(index);
    }

    protected void hookSetMute(boolean mute) {
    }
}
