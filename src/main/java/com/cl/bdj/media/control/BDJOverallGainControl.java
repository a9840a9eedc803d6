/*
 * Applies one overall gain to the audio through BDJMediaControlHelper. The level is written to PS
 * audio gain entries 0 and 1, but it is read from entry 0 alone.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.OverallGainControl;

/**
 * BDJOverallGainControl
 *
 */
public class BDJOverallGainControl extends GainControlImpl implements
        ActiveControl, OverallGainControl {

    private BDJMediaControlHelper mediaHelper = BDJMediaControlHelper
            .getInstance();

    public BDJOverallGainControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventManager) {
        super(player, eventManager);
    }

    protected float hookGetLevel(int index) {
        float level = 0;
        // index is ignored; the overall level is always taken from entry 0.
        level = mediaHelper.getPSAudioGain(0);
        MediaErrorHandler.checkResult(mediaHelper.getResult());
        return level;
    }

    protected float hookSetLevel(int index, float level) {
        int result;
        result = mediaHelper.setPSAudioGain(0, level);
        MediaErrorHandler.checkResult(result);
        // Both entries receive the same level, each result is checked in turn, and the returned
        // level is read back from entry 0.
        result = mediaHelper.setPSAudioGain(1, level);
        MediaErrorHandler.checkResult(result);
        return hookGetLevel(index);
    }

    protected void hookSetMute(boolean mute) {
    }

}
