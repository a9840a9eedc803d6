package org.havi.ui;

import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.media.BDJAudioClipPlayer;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;

/**
 * HSound represents a piece of audio material that is played through a
 * player. The sound data may be loaded from a URL using load(URL) or
 * load(String), and may be replaced using the set(byte[]) method.
 */
public class HSound {
    /**
     * indicate whether this HSound is looping.
     */
    private boolean looping=false;

    /**
     * the player to play the HSound.
     */
    private Player player;

    /**
     * the controller listener that handles looping playback.
     */
    private LoopingSoundListener controllerListener;

    /**
     * Constructs an empty HSound. set(byte[] bytes) or load must be called
     * prior to playing this HSound.
     */
    public HSound(){
        // The listener is created once here and reused, so add and remove calls in play, loop,
        // stop and dispose always refer to the same object.
        controllerListener = new LoopingSoundListener(this);
    }

    /**
     * Releases any resources allocated by this HSound. If it
     * is currently playing, playing will be aborted.
     */
    public void dispose(){
        if (player != null){
            // The listener is removed before stopping so that the stop does not reach the looping
            // handler and restart playback.
            player.removeControllerListener(controllerListener);
            player.stop();
            player.close();
            // Clearing the field lets load and set tell that no player exists and create a new
            // one.
            player = null;
        }
    }

    /**
     * Loads data from a URL by creating a player for it.
     *
     * @param url The URL of the audio data
     * @exception IOException If no player could be created for the URL
     *                        (thrown without being declared).
     */
    public void load(URL url) {
        try {
            // Any earlier player is released first, so a failed load leaves this HSound with no
            // player rather than the old one.
            dispose();
            try {
                player = Manager.createPlayer(url);
            } catch (NoPlayerException e) {
                // The NoPlayerException is wrapped as the cause of an IOException, so callers see
                // an IOException even though none is declared.
                IOException ioException = new IOException();
                ioException.initCause(e);
                throw ioException;
            }
        } catch (Throwable thrown) {
            // this method declares no checked exceptions, so they are passed on unchecked
            throw HSound.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * Loads data from a file path. Paths inside one of the storage roots
     * are used as they are, other paths are resolved to absolute file paths.
     *
     * @param url The path to the audio data
     * @exception MalformedURLException If no valid file URL can be built.
     */
    public void load(String url) throws MalformedURLException{
        dispose();
        String retUrl = url;
        // A leading separator is dropped here and added back below, so each root is compared
        // against both the "/x" and the "x" forms of the path.
        if(retUrl.startsWith(File.separator)){
            retUrl = retUrl.substring(1);
        }
        String adaRoot =  BDJVFSHelper.getInstance()
                .getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
        String budaRoot =  BDJVFSHelper.getInstance()
                .getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);
        String vfsRoot =  BDJVFSHelper.getInstance()
                .getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS);
        String fileUrl = null;
        // A path under any of the three storage roots keeps its own absolute form; any other
        // relative path is resolved against the working directory.
        if(((vfsRoot != null)
            && ((File.separator + retUrl).startsWith(vfsRoot)
            || retUrl.startsWith(vfsRoot)))
            || ((adaRoot != null)
            && ((File.separator + retUrl).startsWith(adaRoot)
            || retUrl.startsWith(adaRoot)))
            || ((budaRoot != null)
            && ((File.separator + retUrl).startsWith(budaRoot)
            || retUrl.startsWith(budaRoot)))){
            fileUrl = File.separator + retUrl;
        }
        else{
            fileUrl = "//" + new File(url).getAbsolutePath();
        }
        URL fileURL =new URL("file:"+ fileUrl);
        load(fileURL);
    }

    /**
     * Plays back the sound until it is stopped, disposed of, or its content
     * is changed by a call to set(byte[]).
     */
    public void loop(){
        if (player != null){
            // The flag is set before start so the listener already sees loop mode when the first
            // end-of-media event arrives.
            looping=true;
            player.addControllerListener(controllerListener);
            player.start();
        }
    }

    /**
     * Plays back the sound one time or until it is stopped.
     */
    public void play(){
        if (player != null){
            // Clearing the flag makes a following play end after one pass even if loop was called
            // before.
            looping=false;
            player.addControllerListener(controllerListener);
            player.start();
        }
    }

    /**
     * Sets or replaces the audio data to be played. Any previous sound
     * content is stopped and disposed.
     *
     * @param bytes the audio data
     * @exception IllegalArgumentException if bytes is null or the player
     *                                     can not be loaded.
     */
    public void set(byte[] bytes) {
        if(bytes == null){
            throw new IllegalArgumentException();
        }

        // dispose always leaves player null, so the check below always loads a fresh player.
        dispose();
        if (player == null){
            try{
                // This fixed source name gets a player before any bytes exist; the bytes are
                // passed to that player afterwards.
                load("AUDIO_SOURCE_SETTING");
            } catch (IOException e) {
                // Only the message is kept, so the cause is lost from the
                // IllegalArgumentException.
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        player.stop();
        // Hand the bytes to the player if it is a clip player.
        if (player instanceof BDJAudioClipPlayer){
            final BDJAudioClipPlayer clip = (BDJAudioClipPlayer) player;
            clip.setSourceByte(bytes);
        }
    }

    /**
     * Stops playback (if any) of this Sound.
     */
    public void stop(){
        if (player != null){
            // Removing the listener stops a loop from restarting playback after this stop.
            player.removeControllerListener(controllerListener);
            player.stop();
        }
    }

    /**
     * return whether this HSound is playing in a loop.
     * @param sound HSound.
     * @return boolean whether this HSound is playing in a loop.
     */
    static boolean isLooping(final HSound sound) {
        return sound.looping;
    }

    /**
     * get This player.
     * @param sound HSound.
     * @return Player player.
     */
    static Player getPlayer(final HSound sound) {
        return sound.player;
    }

    /**
     * Throws the given throwable without the compiler requiring it to be declared.
     * @param thrown the throwable to throw.
     * @return never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast is not checked at run time, so the original throwable is thrown as it
        // is; the return type only lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
