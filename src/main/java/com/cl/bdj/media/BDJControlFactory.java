/*
 * Builds the JMF controls a player exposes and chooses them by player type. A playlist player gets
 * the full set of Blu-ray, DAVIC, DVB and Java TV controls. An audio clip player gets gain, media
 * time position and panning, and a video drip player gets video size and background controls. Each
 * control sits in a ControlHolder with the interface names it answers to, so one object can be
 * found under several names. getControl searches those names, getControls returns the objects in
 * creation order, and setResourceId hands a resource id to each control.
 */
package com.cl.bdj.media;

import com.cl.bdj.media.control.ActiveControl;
import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJAsynchronousPiPControl;
import com.cl.bdj.media.control.BDJAudioMetadataControl;
import com.cl.bdj.media.control.BDJDVBMediaSelectControl;
import com.cl.bdj.media.control.BDJInteractiveGainControl;
import com.cl.bdj.media.control.BDJInteractivePanningControl;
import com.cl.bdj.media.control.BDJMediaTimeEventControl;
import com.cl.bdj.media.control.BDJMediaTimePositionControl;
import com.cl.bdj.media.control.BDJOverallGainControl;
import com.cl.bdj.media.control.BDJPiPControl;
import com.cl.bdj.media.control.BDJPlayListChangControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJPlaylistAWTVideoSizeControl;
import com.cl.bdj.media.control.BDJPlaylistBackgroundControl;
import com.cl.bdj.media.control.BDJPrimaryAudioControl;
import com.cl.bdj.media.control.BDJPrimaryGainControl;
import com.cl.bdj.media.control.BDJSecondaryAudioControl;
import com.cl.bdj.media.control.BDJSecondaryGainControl;
import com.cl.bdj.media.control.BDJSecondaryPanningControl;
import com.cl.bdj.media.control.BDJSubtitlingControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.media.control.BDJVideoDripAWTVideoSizeControl;
import com.cl.bdj.media.control.BDJVideoDripBackgroundControl;
import com.cl.bdj.media.control.BDJVideoFormatControl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.media.Control;

/**
 * Create control class and return the control to player implement
 */
public class BDJControlFactory {

    /**
     * ControlHolder entries in insertion order. getControls keeps this order, and getControl
     * returns the first holder that lists a matching name.
     */
    private List controls = new LinkedList();

    public BDJControlFactory(BDJJMFPlayerImpl playerImpl, int type,
            BDJMediaEventManager manager) {
        controls.clear();

        // An unknown type leaves the list empty. getControl then returns null for every name, and
        // getControls returns null.
        switch (type) {
        // playlist player
        case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
            // With the playlist type the caller must pass a BDJPlayListPlayer, or this cast throws
            // ClassCastException.
            BDJPlayListPlayer playlistPlayer = (BDJPlayListPlayer) playerImpl;
            
            // One holder per playlist control, each created and filled in below in the order the
            // controls are added.
            ControlHolder angleControl = null;
            ControlHolder playbackControl = null;
            ControlHolder playListChangeControl = null;
            ControlHolder primaryAudioControl = null;
            ControlHolder subtitlingControl = null;
            ControlHolder asyncPipControl = null;
            ControlHolder audioMDControl = null;
            ControlHolder overallGainControl = null;
            ControlHolder panningControl = null;
            ControlHolder pipControl = null;
            ControlHolder primaryGainControl = null;
            ControlHolder secondaryAudioControl = null;
            ControlHolder secondaryGain = null;
            ControlHolder uoMaskTableControl = null;
            ControlHolder playlistAwtVideoSizeControl = null;
            ControlHolder playlistBG = null;
            ControlHolder videoFormatControl = null;
            ControlHolder dvbMediaSelectControl = null;
            ControlHolder mediaTimePositionControl = null;
            ControlHolder mediaTimeEventControl = null;

            // BDJAngleControl
            angleControl = new ControlHolder(this);
            // Most controls are also given the factory's event manager. The playlist change, audio
            // metadata, video size and time position controls get only the player.
            angleControl.control = new BDJAngleControl(playlistPlayer, manager);
            // Names are fully qualified interface names. A caller's string passed to getControl
            // must match one of them exactly.
            angleControl.controls.add("org.bluray.media.AngleControl");
            controls.add(angleControl);

            // BDJPlaybackControl
            playbackControl = new ControlHolder(this);
            playbackControl.control = new BDJPlaybackControl(playlistPlayer, manager);
            playbackControl.controls.add("org.bluray.media.PlaybackControl");
            controls.add(playbackControl);

            // BDJPlayListChangControl
            playListChangeControl = new ControlHolder(this);
            playListChangeControl.control = new BDJPlayListChangControl(
                    playlistPlayer);
            playListChangeControl.controls
                    .add("org.bluray.media.PlayListChangeControl");
            controls.add(playListChangeControl);

            // BDJPrimaryAudioControl
            primaryAudioControl = new ControlHolder(this);
            // One object serves four names, so a lookup for the Blu-ray primary audio, generic
            // audio or DAVIC language interfaces all return this same control.
            primaryAudioControl.control = new BDJPrimaryAudioControl(
                    playlistPlayer, manager);
            primaryAudioControl.controls
                    .add("org.bluray.media.PrimaryAudioControl");
            primaryAudioControl.controls
                    .add("org.davic.media.AudioLanguageControl");
            primaryAudioControl.controls.add("org.davic.media.LanguageControl");
            primaryAudioControl.controls.add("org.bluray.media.AudioControl");
            controls.add(primaryAudioControl);

            // BDJSubtitlingControl
            subtitlingControl = new ControlHolder(this);
            // The subtitling control answers to three names across the Blu-ray, DAVIC and DVB
            // interfaces.
            subtitlingControl.control = new BDJSubtitlingControl(playlistPlayer,
                    manager);
            subtitlingControl.controls.add("org.bluray.media.SubtitlingControl");
            subtitlingControl.controls
                    .add("org.davic.media.SubtitlingLanguageControl");
            subtitlingControl.controls.add("org.dvb.media.SubtitlingEventControl");
            controls.add(subtitlingControl);

            // BDJAsynchronousPiPControl
            asyncPipControl = new ControlHolder(this);
            asyncPipControl.control = new BDJAsynchronousPiPControl(
                    playlistPlayer, manager);
            asyncPipControl.controls
                    .add("org.bluray.media.AsynchronousPiPControl");
            controls.add(asyncPipControl);

            // BDJAudioMetadataControl
            audioMDControl = new ControlHolder(this);
            audioMDControl.control = new BDJAudioMetadataControl(playlistPlayer);
            audioMDControl.controls.add("org.bluray.media.AudioMetadataControl");
            controls.add(audioMDControl);

            // BDJOverallGainControl
            overallGainControl = new ControlHolder(this);
            // Also registered as javax.media.GainControl. A generic gain lookup on a playlist
            // player therefore returns the overall gain, not the primary or secondary gain
            // control, which answer only to their own names.
            overallGainControl.control = new BDJOverallGainControl(
                    playlistPlayer, manager);
            overallGainControl.controls.add("org.bluray.media.OverallGainControl");
            overallGainControl.controls.add("javax.media.GainControl");
            controls.add(overallGainControl);

            // BDJSecondaryPanningControl
            panningControl = new ControlHolder(this);
            // On a playlist player, a lookup for org.bluray.media.PanningControl returns this
            // secondary panning control.
            panningControl.control = new BDJSecondaryPanningControl(
                    playlistPlayer, manager);
            panningControl.controls.add("org.bluray.media.PanningControl");
            controls.add(panningControl);

            // BDJPiPControl
            pipControl = new ControlHolder(this);
            pipControl.control = new BDJPiPControl(playlistPlayer, manager);
            pipControl.controls.add("org.bluray.media.PiPControl");
            controls.add(pipControl);

            // BDJPrimaryGainControl
            primaryGainControl = new ControlHolder(this);
            primaryGainControl.control = new BDJPrimaryGainControl(playlistPlayer, manager);
            primaryGainControl.controls.add("org.bluray.media.PrimaryGainControl");
            controls.add(primaryGainControl);

            // BDJSecondaryAudioControl
            secondaryAudioControl = new ControlHolder(this);
            secondaryAudioControl.control = new BDJSecondaryAudioControl(
                    playlistPlayer, manager);
            secondaryAudioControl.controls.add("org.bluray.media.SecondaryAudioControl");
            controls.add(secondaryAudioControl);

            // BDJSecondaryGainControl
            secondaryGain = new ControlHolder(this);
            secondaryGain.control = new BDJSecondaryGainControl(playlistPlayer, manager);
            secondaryGain.controls.add("org.bluray.media.SecondaryGainControl");
            controls.add(secondaryGain);

            // BDJUOMaskTableControl
            uoMaskTableControl = new ControlHolder(this);
            uoMaskTableControl.control = new BDJUOMaskTableControl(playlistPlayer, manager);
            uoMaskTableControl.controls.add("org.bluray.media.UOMaskTableControl");
            controls.add(uoMaskTableControl);

            // BDJPlaylistAWTVideoSizeControl
            playlistAwtVideoSizeControl = new ControlHolder(this);
            // Takes only the player; the video drip player uses a separate class for the same
            // interface name.
            playlistAwtVideoSizeControl.control = new BDJPlaylistAWTVideoSizeControl(playlistPlayer);
            playlistAwtVideoSizeControl.controls.add("javax.tv.media.AWTVideoSizeControl");
            controls.add(playlistAwtVideoSizeControl);

            // BDJPlaylistBackgroundControl
            playlistBG = new ControlHolder(this);
            // Built with no player or manager. It answers to both the background presentation and
            // general video presentation names.
            playlistBG.control = new BDJPlaylistBackgroundControl();
            playlistBG.controls.add("org.dvb.media.BackgroundVideoPresentationControl");
            playlistBG.controls.add("org.dvb.media.VideoPresentationControl");
            controls.add(playlistBG);

            // BDJVideoFormatControl
            videoFormatControl = new ControlHolder(this);
            // The video format, DVB media select and media time event controls are built from the
            // event manager alone.
            videoFormatControl.control = new BDJVideoFormatControl(manager);
            videoFormatControl.controls.add("org.dvb.media.VideoFormatControl");
            controls.add(videoFormatControl);

            // BDJDVBMediaSelectControl
            dvbMediaSelectControl = new ControlHolder(this);
            dvbMediaSelectControl.control = new BDJDVBMediaSelectControl(manager);
            dvbMediaSelectControl.controls.add("org.dvb.media.DVBMediaSelectControl");
            // The DVB select control is also returned for the Java TV MediaSelectControl name.
            dvbMediaSelectControl.controls.add("javax.tv.media.MediaSelectControl");
            controls.add(dvbMediaSelectControl);

            // BDJMediaTimePositionControl
            mediaTimePositionControl = new ControlHolder(this);
            // The same position control class is used for audio clips below, built there from the
            // generic player instead of the playlist cast.
            mediaTimePositionControl.control = new BDJMediaTimePositionControl(playlistPlayer);
            mediaTimePositionControl.controls.add("org.davic.media.MediaTimePositionControl");
            controls.add(mediaTimePositionControl);

            // BDJMediaTimeEventControl
            mediaTimeEventControl = new ControlHolder(this);
            mediaTimeEventControl.control = new BDJMediaTimeEventControl(manager);
            mediaTimeEventControl.controls.add("org.davic.media.MediaTimeEventControl");
            controls.add(mediaTimeEventControl);

            break;

        // audio clip player
        case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
            // Audio clips get only three controls, all built from the generic player
            // implementation with no cast.
            ControlHolder audioClipGainControl = null;
            ControlHolder mediaTimePosControl = null;            
            ControlHolder intPanningControl = null;
            
            // BDJInteractiveGainControl
            audioClipGainControl = new ControlHolder(this);
            // Here javax.media.GainControl resolves to the interactive gain control for this clip.
            audioClipGainControl.control = new BDJInteractiveGainControl(playerImpl, manager);
            audioClipGainControl.controls.add("javax.media.GainControl");
            controls.add(audioClipGainControl);

            // BDJMediaTimePositionControl
            mediaTimePosControl = new ControlHolder(this);
            mediaTimePosControl.control = new BDJMediaTimePositionControl(playerImpl);
            mediaTimePosControl.controls.add("org.davic.media.MediaTimePositionControl");
            controls.add(mediaTimePosControl);

            // BDJInteractivePanningControl
            intPanningControl = new ControlHolder(this);
            // Panning uses the interactive panning control here, under the same name the playlist
            // player maps to secondary panning.
            intPanningControl.control = new BDJInteractivePanningControl(playerImpl, manager);
            intPanningControl.controls.add("org.bluray.media.PanningControl");
            controls.add(intPanningControl);
            
            break;

        // video drip player
        case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
            // Neither video drip control takes the player or the manager.
            ControlHolder awtVideoSizeCtrl = null;
            ControlHolder videoDripBG = null;

            // BDJVideoDripAWTVideoSizeControl
            awtVideoSizeCtrl = new ControlHolder(this);
            awtVideoSizeCtrl.control = new BDJVideoDripAWTVideoSizeControl();
            awtVideoSizeCtrl.controls.add("javax.tv.media.AWTVideoSizeControl");
            controls.add(awtVideoSizeCtrl);

            // BDJVideoDripBackgroundControl
            videoDripBG = new ControlHolder(this);
            videoDripBG.control = new BDJVideoDripBackgroundControl();
            // Only the background presentation name is registered. Unlike the playlist background,
            // a VideoPresentationControl lookup on a video drip player returns null.
            videoDripBG.controls
                    .add("org.dvb.media.BackgroundVideoPresentationControl");
            controls.add(videoDripBG);
            break;

        default:
            break;
        }
    }

    /**
     * Searches each holder's names in creation order and returns the first match. equals makes the
     * match case sensitive, and a null name throws NullPointerException. Returns null when no name
     * matches.
     */
    public javax.media.Control getControl(String control) {
        Iterator iter = controls.iterator();

        while (iter.hasNext()) {
            ControlHolder holder = (ControlHolder) iter.next();

            // check if control is available in controls
            Iterator listIter = holder.controls.iterator();

            while (listIter.hasNext()) {
                Object name = listIter.next();

                if (control.equals(name))
                    return holder.control;
            }
        }

        return null;
    }

    /**
     * Returns null rather than an empty array when no controls were created. Otherwise returns a
     * new array with one entry per holder, in creation order.
     */
    public javax.media.Control[] getControls() {
        Control[] result = null;

        int count = controls.size();

        if (count > 0) {
            result = new Control[count];

            Iterator iter = controls.iterator();

            int idx = 0;
            while (iter.hasNext()) {
                ControlHolder holder = (ControlHolder) iter.next();

                result[idx++] = holder.control;
            }
        }

        return result;
    }

    /**
     * Hands the resource id to every control. Each one must implement ActiveControl, or the cast
     * below throws ClassCastException.
     */
    public void setResourceId(int resourceId) {
        Control[] allControls = getControls();
        
        // A factory for an unknown player type has no controls, so the id goes nowhere.
        if(null == allControls)
            return;
        
        for(int i=0; i<allControls.length; i++) {
            ActiveControl control = (ActiveControl)allControls[i];
                        
            control.activeControl(resourceId);
        }
    }

}
