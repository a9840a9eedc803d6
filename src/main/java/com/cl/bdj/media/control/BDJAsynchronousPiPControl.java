/*
 * Controls asynchronous picture-in-picture playback on top of PiPControlImpl by sending start,
 * stop and elapsed-time requests to the shared BDJMediaControlHelper. Stopping and reading the
 * time require the player to be Started, but start is sent whatever the player's state.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;

import javax.media.Player;
import javax.media.Time;

import org.bluray.media.AsynchronousPiPControl;

/**
 * BDJAsynchronousPiPControl
 *
 */
public class BDJAsynchronousPiPControl extends PiPControlImpl implements
        ActiveControl, AsynchronousPiPControl {
    private BDJMediaControlHelper mediaHelper = BDJMediaControlHelper
            .getInstance();
    private BDJJMFPlayerImpl player = null;

    public BDJAsynchronousPiPControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventManager) {
        super(player, eventManager);
        this.player = player;
    }

    /**
     * 
     * @return Time
     */
    public Time getElapsedTime() {
        // A player that is not Started gives null rather than a zero time, so callers must check
        // for null.
        if (player.getState() != Player.Started) {
            return null;
        }
        long now=mediaHelper.getPiPCurrentTime();
        // Time(long) reads its argument as nanoseconds.
        return new Time(now);
    }


    public void pause() {

    }

    /**
     * 
     * @return boolean
     */
    public boolean resume() {

        return false;
    }

    public void start() {
        mediaHelper.startAsynchronousPiP();
    }

    public void stop() {
        if (player.getState() != Player.Started) {
            return;
        }
        mediaHelper.stopAsynchronousPiP();
    }

}
