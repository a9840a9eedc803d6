/*
 * Exposes the player's media time as a DAVIC position control, reading and writing it directly
 * through BDJJMFPlayerImpl.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;

import java.awt.Component;

import javax.media.Time;

import org.davic.media.MediaTimePositionControl;

/**
 * BDJMediaTimePositionControl
 *
 */
public class BDJMediaTimePositionControl implements ActiveControl,
        MediaTimePositionControl {
    private BDJJMFPlayerImpl player = null;

    public BDJMediaTimePositionControl(BDJJMFPlayerImpl player) {
        super();
        BDJMediaControlHelper.getInstance();
        this.player = player;
    }

    public void activeControl(int resourceId) {

    }

    public Component getControlComponent() {
        return null;
    }

    /**
     * 
     * @return Time
     */
    public Time getMediaTimePosition() {
        // There is no state check here, so the value is whatever the player reports in its current
        // state.
        return player.getMediaTime();
    }

    /**
     * 
     * @param time
     * @return Time
     */
    public Time setMediaTimePosition(Time time) {
        player.setMediaTime(time);
        // Returns the time read back after the seek rather than the requested time, so callers see
        // the position the player reports.
        return getMediaTimePosition();
    }
}
