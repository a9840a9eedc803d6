/*
 * Sets and reads interactive audio panning positions for each index through BDJMediaControlHelper,
 * implementing the hook methods of PanningControlImpl. X and Y are read with separate helper
 * calls, and each call is followed by its own result check.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.PanningControl;

/**
 * BDJInteractivePanningControl
 * 
 */
public class BDJInteractivePanningControl extends PanningControlImpl implements
        ActiveControl, PanningControl {

    private BDJMediaControlHelper mediaHelper = BDJMediaControlHelper
            .getInstance();

    public BDJInteractivePanningControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventManager) {
        super(player, eventManager);
    }

    protected float hookGetPanningX(int index) {
        float x = 0.0f;
        x = mediaHelper.getInteractivePanningX(index);

        // The read's status is available only through getResult, so it is fetched straight after
        // getInteractivePanningX.
        int result = mediaHelper.getResult();
        MediaErrorHandler.checkResult(result);
        return x;
    }

    protected float hookGetPanningY(int index) {
        float y = 0.0f;
        y = mediaHelper.getInteractivePanningY(index);
        int result = mediaHelper.getResult();
        MediaErrorHandler.checkResult(result);
        return y;
    }

    protected void hookSetPanning(int index, float x, float y) {
        // Both coordinates go in one helper call, so x and y are applied together and share a
        // single result code.
        int result = mediaHelper.setInteractivePanningControl(index, x, y);
        MediaErrorHandler.checkResult(result);
        return;
    }

}
