/*
 * Standard PiP control whose behaviour all comes from PiPControlImpl, built from the player and
 * its event manager.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;

import org.bluray.media.PiPControl;

/**
 * BDJPiPControl
 *
 */
public class BDJPiPControl extends PiPControlImpl implements ActiveControl,
        PiPControl {

    public BDJPiPControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventManager) {
        super(player, eventManager);
    }
}
