/*
 * Blu-ray data source that classifies its locator on connect and records where audio comes from.
 * connect sets contentType to video/bd for playlist locators and to audio/bd for other bd and file
 * locators; any other protocol leaves it empty. For audio, connect resolves the locator into a
 * file path, a sound id or no source. getDuration asks the media helper for the duration that fits
 * the content type and source, and start fails while the content type is empty. Subclasses supply
 * only the locator protocol.
 */
package com.cl.bdj.media;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.JARLoader;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Time;
import javax.media.protocol.DataSource;

import org.bluray.media.InvalidPlayListException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public abstract class BDJDataSourceImpl extends DataSource {
    /**
     * Read once from the registry; when set, connect and resolveAudioSource log the content type
     * and audio type.
     */
    protected static final boolean DEBUG = RegistryHelper.isDumpBDJMediaCommand() != 0;

    /**
     * At most one of audioClipData, audioFilePath and soundId is set at a time. resolveAudioSource
     * and setSourceByte clear the others before they set one.
     */
    private byte[] audioClipData = null;
    private BDJMediaControlHelper mediaControlHelper = BDJMediaControlHelper
            .getInstance();
    private int soundId = BDJInsideDef.BDJ_SOUNDID_INVALID;
    private String audioFilePath = null;
    /**
     * Empty until connect classifies the locator. disconnect resets it to empty, after which start
     * throws IOException.
     */
    private String contentType = "";

    public void connect() throws IOException {
        String locatorProtocol = getSourceProtocol();
        // A subclass that returns null for its protocol makes connect fail with IOException.
        if(null == locatorProtocol)
            throw new IOException();

        if (locatorProtocol.equals("bd")) {
            String locatorString = getLocator().toExternalForm();

            // check context content type
            BDLocator oLocator = null; 
            
            try {
                // A bd locator that fails to parse clears the content type and surfaces as
                // IOException.
                oLocator = new BDLocator(locatorString);
            } catch (InvalidLocatorException e) {
                contentType = "";
                throw new IOException();
            }

            // Check Validation
            if (oLocator.isPlayListItem()) {
                contentType = "video/bd"; 
                
                // check this playlist is accesible or not
                int titleId = BDJTitleInfoHelper.getCurrentTitleNumberFromC();

                int playlistId = oLocator.getPlayListId();

                // Access is checked against the current title. When the registry's ignore-security
                // setting is on, the check is skipped.
                if (!BDJTitleInfoHelper.checkPlayListAccessible(titleId,
                        playlistId) && !RegistryHelper.isIgnoreSecurity()) {
                    StringBuffer buf = new StringBuffer("\\VFS\\BDMV\\PLAYLIST\\");

                    // The exception message is the playlist's MPLS path under the VFS BDMV
                    // PLAYLIST directory.
                    buf.append(StringUtil.toZeroPadString(playlistId, 5))
                            .append(".MPLS");
                    // Not an IOException: leaves connect() undeclared, as Manager rethrows it.
                    throw BDJDataSourceImpl.<RuntimeException>sneakyThrow(new InvalidPlayListException(buf.toString()));
                }
                
            }
            // audio/bd
            else {
                contentType = "audio/bd";
            }

        } else if (locatorProtocol.equals("file")) {
            // Any file locator is treated as audio.
            contentType = "audio/bd";
        } else {
            contentType = "";
        }
        
        if (contentType
                .equals("video/bd"))
        {
            // nothing to resolve for playlists
        } else if (contentType.equals("audio/bd"))
        {

            try {
                // A locator that fails to resolve only prints a stack trace. connect still
                // succeeds with audio/bd, and no file, bytes or sound id is set.
                resolveAudioSource();
            } catch (InvalidLocatorException e) {
                e.printStackTrace();
            }

        }

        if (DEBUG) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("Content Type: ").append(contentType);
            BDJTrace.info(logBuffer.toString());
        }
    }

    protected abstract String getSourceProtocol();

    /**
     * Declaring T as the thrown type lets a checked exception be rethrown without the compiler
     * requiring it to be declared; the caller chooses RuntimeException for T. It never returns
     * normally, and its return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void disconnect() {
        contentType = "";
    }

    public byte[] getAudioClipData() {
        return audioClipData;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public String getContentType() {
        return contentType;
    }

    public Object getControl(String controlName) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    /**
     * Reads the duration first and then the helper's status through getResult. A failed status
     * returns DURATION_UNKNOWN instead of the value read.
     */
    public Time getDuration() {
        if (contentType.equals("video/bd")) {
            Time duration = new Time( mediaControlHelper.getPlayListDuration());
            
            int result = mediaControlHelper.getResult();
            
            if(MediaErrorHandler.isSucceeded(result))
                return duration;                
            else
                return BDJPlayListPlayer.DURATION_UNKNOWN;
        }
        // InteractiveAudio, AudioClip
        else if (contentType
                .equals("audio/bd")) {
            // Uses the same source priority as the audio clip player: file path, then bytes, then
            // sound id.
            Time duration = BDJAudioClipPlayer.DURATION_UNKNOWN;
            
            // get duration from MediaSource resource
            if(audioFilePath != null)
                duration = (new Time(mediaControlHelper.getInteractiveAudioDuration(audioFilePath)));
            else if(audioClipData != null)
                duration = (new Time(mediaControlHelper.getInteractiveAudioDuration(audioClipData)));
            else if(soundId != BDJInsideDef.BDJ_SOUNDID_INVALID)
                duration = (new Time(mediaControlHelper.getInteractiveAudioDuration(soundId)));
            
            int result = mediaControlHelper.getResult();
            
            if(MediaErrorHandler.isSucceeded(result))
                return duration;
            else
                return BDJAudioClipPlayer.DURATION_UNKNOWN;
        }

        // Reached when the content type is empty, for example before connect or after disconnect.
        return DURATION_UNKNOWN;
    }

    public int getSoundId() {
        return soundId;
    }

    /**
     * Switches to in-memory bytes and clears the file path and sound id, so players using the
     * file-bytes-sound priority pick the bytes.
     */
    public void setSourceByte(byte[] data) {
        audioClipData = data;
        audioFilePath = null;
        soundId = BDJInsideDef.BDJ_SOUNDID_INVALID;
    }

    public void start() throws IOException {
        if(contentType.equals(""))
            throw new IOException();
    }

    public void stop() {

    }

    /**
     * Clears all three sources first and then classifies the locator. The cases are a string
     * ending in AUDIO_SOURCE_SETTING, a file: URL, a bd sound item, a bd path ending in
     * AUDIO_SOURCE_SETTING, or otherwise a JAR entry. Settings locators leave every source
     * cleared.
     */
    private void resolveAudioSource() throws InvalidLocatorException {
        audioFilePath = null;
        soundId = BDJInsideDef.BDJ_SOUNDID_INVALID;
        audioClipData = null;
        String audioType = null;
        
        String locatorString = getLocator().toExternalForm();

        if (locatorString.endsWith("AUDIO_SOURCE_SETTING"))
            audioType = "AUDIO_SOURCE_SETTING";
        else if (locatorString.startsWith("file:"))
            audioType = "file:";
        else {
            // Parsing may throw InvalidLocatorException, which connect catches.
            BDLocator oLocator = new BDLocator(locatorString);

            if (oLocator.isSoundItem())
                audioType = "AUDIO_SOURCE_SOUNDID";
            else {
                String pathSeg = oLocator.getPathSegments();

                if (pathSeg.endsWith("AUDIO_SOURCE_SETTING"))
                    audioType = "AUDIO_SOURCE_SETTING";
                else
                    audioType = "AUDIO_SOURCE_BDJAR";
            }
        }

        if (DEBUG) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("AudioType: ").append(audioType);
            BDJTrace.info(logBuffer.toString());
        }

        if (audioType.equalsIgnoreCase("file:")) {
            try {
                // Only the URL's path is kept; for example, file:/x/a.wav gives /x/a.wav.
                audioFilePath = (new URL(locatorString)).getPath();
            } catch (MalformedURLException e) {
                throw new InvalidLocatorException();
            }
        } else if (audioType.equalsIgnoreCase("AUDIO_SOURCE_SOUNDID")) {
            BDLocator oLocator = new BDLocator(locatorString);
            soundId = oLocator.getSoundId();
        } else if (audioType.equalsIgnoreCase("AUDIO_SOURCE_SETTING")) {
            audioFilePath = null;
        } else if (audioType.equalsIgnoreCase("AUDIO_SOURCE_BDJAR")) {
            BDLocator oLocator = new BDLocator(locatorString);
            // A locator that is neither a sound item nor a settings locator is mapped to a file
            // name by JARLoader.
            audioFilePath = JARLoader.getJarFileName(oLocator);
        }
    }
}
