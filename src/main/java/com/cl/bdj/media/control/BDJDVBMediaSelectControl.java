/*
 * Switches Blu-ray playback to the playlists named by locators. Each locator is parsed as a
 * BDLocator, permission-checked, has its playlist validated by checkPlayList, and is then launched
 * through BDJMediaControlHelper. The select, add, replace and selectServiceMediaComponents calls
 * all funnel into select(Locator[], long). That method records the array as the current selection
 * and posts either a success event or, when a playlist is unavailable, a failure event through
 * BDJMediaEventManager, which also holds the listeners.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.awt.Component;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectPermission;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.dvb.media.DVBMediaSelectControl;

public class BDJDVBMediaSelectControl implements ActiveControl, DVBMediaSelectControl {

    private BDJMediaEventManager eventManager = null;
    /**
     * Read once at construction; it only adds a trace line before the success event and does not
     * affect whether events are posted.
     */
    private boolean dumpEvents = RegistryHelper.isDumpBDJMediaEvent();
    /**
     * Holds the array last passed to select, kept by reference.
     */
    private Locator[] currentSelection = null;
    private BDJMediaControlHelper mediaHelper = BDJMediaControlHelper.getInstance();

     /**
     * @throws InvalidPlayListException
     */
    public static void checkPlayList(int playlistNumber) throws InvalidPlayListException {
        int mediaResult;

        // The helper result is tested first, so a playlist the helper rejects fails with a plain
        // InvalidPlayListException before the title check runs.
        mediaResult = BDJMediaControlHelper.getInstance().checkPlayList(playlistNumber);
        if (!MediaErrorHandler.isSucceeded(mediaResult)) {
            throw new InvalidPlayListException();
        }

        // Accessibility depends on the title currently playing, so the same playlist can pass
        // under one title and fail under another.
        int currentTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
        // Security check
        if (!BDJTitleInfoHelper.checkPlayListAccessible(
                currentTitleNumber, playlistNumber)) {
            // if not ignore security check
            if (!RegistryHelper.isIgnoreSecurity()) {
                // The exception message is a VFS path to the playlist's MPLS file, built from the
                // playlist number after StringUtil zero-pads it.
                throw new InvalidPlayListException(
                        "\\VFS\\BDMV\\PLAYLIST\\"
                                + StringUtil.toZeroPadString(playlistNumber, 5) + ".MPLS");
            }
        }
    }

    /**
     * 
     * @param eventManager
     */
    public BDJDVBMediaSelectControl(BDJMediaEventManager eventManager) {
        super();
        this.eventManager = eventManager;

    }

    public void activeControl(int resourceId) {

    }

    /**
     * @throws InvalidLocatorException
     * @throws InvalidServiceComponentException
     */
    public void add(Locator locator) throws InvalidLocatorException, InvalidServiceComponentException {
        // add does not append: like select, it replaces the whole selection with this single
        // locator.
        this.select(locator);
    }

    /**
     * 
     * @param listener
     */
    public void addMediaSelectListener(MediaSelectListener listener) {
        eventManager.addMediaSelectListener(listener);
    }

    public Component getControlComponent() {
        return null;
    }

    /**
     * 
     * @return Locator[]
     */
    public Locator[] getCurrentSelection() {
        // This is null before the first select, and otherwise it is the caller's own array, so
        // later changes to that array show here.
        return currentSelection;
    }

    /**
     * 
     * @param locator
     */
    public void remove(Locator locator) {
    }

    /**
     * 
     * @param listener
     */
    public void removeMediaSelectListener(MediaSelectListener listener) {
        eventManager.removeMediaSelectListener(listener);
    }

    /**
     * @throws InvalidLocatorException
     * @throws InvalidServiceComponentException
     */
    public void replace(Locator originalLocator, Locator newLocator) throws InvalidLocatorException,
            InvalidServiceComponentException {
        // originalLocator is not consulted; the selection becomes newLocator alone.
        this.select(newLocator);

    }

    /**
     * @throws InvalidLocatorException
     * @throws InvalidServiceComponentException
     */
    public void select(Locator locator) throws InvalidLocatorException, InvalidServiceComponentException {
        this.select(locator, 0);
    }

    /**
     * @throws InvalidLocatorException
     * @throws InvalidServiceComponentException
     */
    public void select(Locator locator, long startTime) throws InvalidLocatorException,
            InvalidServiceComponentException {
        // Wrapping the locator in a one-element array sends every single-locator form through the
        // same array path.
        Locator[] locators = new Locator[1];
        locators[0] = locator;
        this.select(locators, startTime);
    }

    /**
     * @throws InvalidLocatorException
     * @throws InvalidServiceComponentException
     */
    public void select(Locator[] locator) throws InvalidLocatorException, InvalidServiceComponentException {
        this.select(locator, 0);
    }

    /**
     * A startTime of 0 plays from the locator's mark and play item; any other value starts at
     * that time.
     * Each locator is checked for permission before its playlist is launched. The first failure
     * posts a failed event for the whole array and stops.
     */
    public void select(Locator[] locators, long startTime) throws InvalidLocatorException,
            InvalidServiceComponentException {
        BDLocator bdLocator;
        int result;

        // Recorded before any locator is checked, so getCurrentSelection reports this array even
        // when the call throws partway through.
        this.currentSelection = locators;

        // the permission check runs before any playlist is launched

        for (int i = 0; i < this.currentSelection.length; i++) {
            bdLocator=null;
            String str=locators[i].toExternalForm();
            try {
                // Re-parsing the external form turns any javax.tv locator into a BDLocator; a
                // parse failure throws InvalidLocatorException without posting any media-select
                // event.
                bdLocator= new BDLocator(str);
            } catch (org.davic.net.InvalidLocatorException e) {
                throw new InvalidLocatorException(locators[i]);
            }

            MediaSelectPermission permission=new MediaSelectPermission(bdLocator);
            BDJSecurityManager.getInstance().checkPermission(permission);
            try {
                result = 0;
                int playlist = bdLocator.getPlayListId();

                // Locators without a playlist id skip the check and the launch, but they still
                // count toward success.
                if (BDLocator.NOTLOCATED != playlist) {
                    try {
                        this.checkPlayList(playlist);
                    } catch (InvalidPlayListException e) {
                        // Converted so that the catch below treats a rejected playlist exactly
                        // like a failed launch.
                        throw new StreamNotAvailableException();
                    }
                    // Launch playlist In media helper

                    if (0 == startTime) {
                        result = mediaHelper.playPlayList(playlist, bdLocator.getMarkId(), bdLocator.getPlayItemId(),
                                bdLocator.getPrimaryVideoStreamNumber(), bdLocator.getPrimaryAudioStreamNumber(),
                                bdLocator.getSecondaryVideoStreamNumber(), bdLocator
                                        .getSecondaryAudioStreamNumber(), bdLocator.getPGTextStreamNumber());
                    } else {
                        // This path drops the locator's mark and play item and passes startTime to
                        // the helper instead.
                        result = mediaHelper.playPlayListAtTime(playlist, bdLocator.getPrimaryVideoStreamNumber(),
                                bdLocator.getPrimaryAudioStreamNumber(), bdLocator.getSecondaryVideoStreamNumber(),
                                bdLocator.getSecondaryAudioStreamNumber(), bdLocator.getPGTextStreamNumber(),
                                startTime);
                    }

                    if (!MediaErrorHandler.isSucceeded(result)) {
                        throw new StreamNotAvailableException();
                    }
                }

            } catch (StreamNotAvailableException e) {
                BDJTrace.info("postMediaSelectFailedEvent because of selectMedia");
                // The failure event carries the full array, including any earlier elements whose
                // playlists were already launched during this call.
                eventManager.postMediaSelectFailedEvent(locators);
                // The exception names the element that failed, locators[i], rather than the first
                // element.
                throw new InvalidServiceComponentException(locators[i]);
            }
        }
        if (dumpEvents) {
            BDJTrace.info("postMediaSelectSucceededEvent because of selectMedia");
        }
        // This is reached only when every element has parsed, passed its checks and launched; an
        // empty array comes straight here and posts success.
        eventManager.postMediaSelectSucceededEvent(locators);

    }

    /**
     * @throws InvalidLocatorException
     * @throws InvalidServiceComponentException
     */
    public void selectServiceMediaComponents(Locator locator) throws InvalidLocatorException,
            InvalidServiceComponentException {
        // Same as select(locator): the selection is replaced with this single locator.
        this.select(locator);
        return;
    }
}
