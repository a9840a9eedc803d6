/*
 * Switches metadata processing on or off and reports its state through the shared
 * BDJMediaControlHelper, but only while the player is Started.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;

import java.awt.Component;

import javax.media.Player;

import org.bluray.media.AudioMetadataControl;

/**
 * BDJAudioMetadataControl
 */
public class BDJAudioMetadataControl implements ActiveControl, AudioMetadataControl {
    private BDJMediaControlHelper mediaHelper;
    private BDJJMFPlayerImpl player;

    public BDJAudioMetadataControl(BDJJMFPlayerImpl player) {
        super();
        mediaHelper = BDJMediaControlHelper.getInstance();
        this.player = player;
    }

    public void activeControl(int resourceId) {
    }

    public Component getControlComponent() {
        return null;
    }

    /**
     * 
     * @return boolean
     */
    public boolean isMetaDataProcessingOn() {
        // Outside the Started state this reports false without asking the helper.
        if (player.getState() != Player.Started) {
            return false;
        }
        return mediaHelper.getBDJMetadataOn();

    }

    /**
     * 
     * @param enabled
     */
    public void setMetaDataProcessingOn(boolean enabled) {
        if (player.getState() != Player.Started) {
            // Requests made before the player starts are dropped, not stored, so they must be
            // repeated once playback has begun.
            return;
        }
        mediaHelper.setBDJMetadataOn(enabled);

    }

}
