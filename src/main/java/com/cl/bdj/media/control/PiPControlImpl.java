package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import javax.media.Controller;

import org.bluray.media.PiPControl;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * It is recommended to implement this interface in JMFPlayer implementation so
 * that PiPControl could be obtained by calling
 * JMFPlayer->getControl(org.bluray.media.PiPControl)
 *
 */
public abstract class PiPControlImpl extends VideoPresentationControlImpl {
    /**
     * PiPControl owner instance.
     */
    private BDJPlayListPlayer player;

    /**
     * Dump env.
     */
    private final boolean dumpEnabled;

    /**
     * instance of BDJMediaEventManager.
     */
    private BDJMediaEventManager eventManager = null;

    /**
     * The helper singleton is captured once per instance.
     */
    private BDJMediaControlHelper streamControl = BDJMediaControlHelper
            .getInstance();

    /**
     * Create PIPControlImpl instance.
     *
     * @param jmfPlayer
     *            It must be PlayListPlayer implementation instance.
     * @param eventMgr
     *            BDJMediaEventManager instance.
     */
    public PiPControlImpl(BDJJMFPlayerImpl jmfPlayer, BDJMediaEventManager eventMgr) {
        // PiP always works on video plane 3.
        super(BDJPlaneControlHelper.BDJ_PLANE_SECONDARYVIDEO);
        // The cast throws ClassCastException for any player that is not a BDJPlayListPlayer.
        player = (BDJPlayListPlayer) jmfPlayer;
        eventManager = eventMgr;

        // Read once at construction; later registry changes do not affect this instance.
        dumpEnabled = RegistryHelper.isDumpBDJMediaEvent();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.bluray.media.PiPControl#addPiPStatusListener(org.bluray.
     * media.PiPStatusListener)
     */
    public void addPiPStatusListener(PiPStatusListener listener) {
        eventManager.addPiPStatusListener(listener);
    }

    /**
     * Gets the stream number of the current secondary video stream.
     *
     * @return the stream number of the current secondary video stream, or 255
     *         if the player is not started
     */
    public int getCurrentStreamNumber() {
        // 255 is returned for any player state other than 600.
        if (player.getState() != Controller.Started) {
        return 255;
    }
        return streamControl.getSecondaryVideoStreamNum();
    }

    /**
     * Gets the value of display flag.
     *
     * @return the value of display flag
     */
    public boolean getDisplay() {
        return streamControl.getPiPDisplay();
    }

    /**
     * Gets the value of full screen flag.
     *
     * @return the value of a full screen flag.
     */
    public boolean getFullScreen() {
        return streamControl.getPiPFullScreen();
    }

    /**
     * Gets the getIsSyncedDuringTrickPlay flag. This is an indication of
     * whether the secondary video stream is synchronized to the primary video
     * stream during trick-play.
     *
     * @return the getIsSyncedDuringTrickPlay flag
     */
    public boolean getIsSyncedDuringTrickPlay() {
        return streamControl.getPiPSyncedDuringTrickPlay();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.bluray.media.PiPControl#removePiPStatusListener(org.bluray
     * .media.PiPStatusListener)
     */
    public void removePiPStatusListener(PiPStatusListener listener) {
        eventManager.removePiPStatusListener(listener);
    }

    /**
     * Selects a new secondary video stream (sometimes known as PiP stream).
     *
     * @param newStreamNumber
     *            the new secondary video stream number
     * @throws StreamNotAvailableException
     *             if the specified stream is not available
     */
    @SuppressWarnings("deprecation")
    public void selectStreamNumber(int newStreamNumber)
            throws StreamNotAvailableException {
        // In any state other than 600 the request is dropped without an exception.
        if (player.getState() != Controller.Started) {
        return;
    }

        int ret = streamControl.selectSecondaryVideoStream(newStreamNumber);

        try {
            if (!MediaErrorHandler.isSucceeded(ret)) {
                if (dumpEnabled) {
                    BDJTrace.info("postMediaSelectFailedEvent because of select PiP");
                }

                // The failed event names the current locator with its "&V2:" stream replaced by
                // the requested number; the exception then informs the caller.
                eventManager.postMediaSelectFailedEvent(
                        new BDLocator[] { new BDLocator(StringUtil.replaceStream(player.getCurrentLocator()
                                .toString(), "&V2:", newStreamNumber))
                        });
                throw new StreamNotAvailableException();
            }
        } catch (InvalidLocatorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the display flag and posts a PiPStatusEvent when it succeeds.
     *
     * @param newDisplay
     *            new display flag
     */
    public void setDisplay(boolean newDisplay) {
        // No player state check here, unlike setFullScreen; the status event is posted only when
        // the helper reports success.
        int ret = streamControl.setPiPDisplay(newDisplay);
        if (MediaErrorHandler.isSucceeded(ret)) {
            PiPStatusEvent ev = new PiPStatusEvent(newDisplay,
                    (PiPControl) this);
            eventManager.postPiPStatusChange(ev);
        }
    }

    /**
     * Sets the full screen flag. Does nothing if the player is not started.
     *
     * @param newFull
     *            full-screen mode is active[true] or inactive[false]
     */
    public void setFullScreen(boolean newFull) {
        if (player.getState() != Controller.Started) {
        return;
    }

        // The helper's result is ignored and no event is posted.
        streamControl.setPiPFullScreen(newFull);
    }

}
