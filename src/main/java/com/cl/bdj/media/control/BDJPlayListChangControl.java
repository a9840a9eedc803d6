/*
 * Lets an application query and switch the current playlist by forwarding the call to the player
 * when it is a BDJPlayListPlayer. A PlayList is first turned into a BDLocator through its external
 * form, and each failure along that path is reported as InvalidPlayListException.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaUtility;
import com.cl.bdj.media.BDJPlayListPlayer;

import java.awt.Component;

import javax.media.ClockStartedError;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;

/**
 * BDJPlayListChangControl
 *
 */
public class BDJPlayListChangControl implements ActiveControl,
        PlayListChangeControl {
    private BDJJMFPlayerImpl player;

    public BDJPlayListChangControl(BDJJMFPlayerImpl player) {
        super();
        BDJMediaControlHelper.getInstance();
        this.player = player;
        new BDJMediaUtility();
    }

    public void activeControl(int resourceId) {
    }

    public Component getControlComponent() {
        return null;
    }

    /**
     * 
     * @return BDLocator
     */
    public BDLocator getCurrentPlayList() {
        // A player that is not a BDJPlayListPlayer has no current locator to give, so null is
        // returned for it.
        if (player instanceof BDJPlayListPlayer) {
            BDJPlayListPlayer bdjPlayer = (BDJPlayListPlayer) player;
            return bdjPlayer.getCurrentLocator();
        }
        return null;
    }

    /**
     * 
     * @param locator
     * @throws InvalidLocatorException
     * @throws InvalidPlayListException
     */
    public void selectPlayList(BDLocator locator) throws InvalidLocatorException, InvalidPlayListException {

        // For any other player type the request is dropped without an exception.
        if (player instanceof BDJPlayListPlayer) {
            BDJPlayListPlayer bdjPlayer = (BDJPlayListPlayer) player;
            bdjPlayer.selectPlayList(locator);
        }
    }

    /**
     * 
     * @param playList
     * @throws InvalidPlayListException
     */
    public void selectPlayList(PlayList playList) throws InvalidPlayListException {
        BDLocator locator = null;
        Locator loc;
        try {
            // Any exception from getLocator, including the NullPointerException from a null
            // playList, is reported as InvalidPlayListException.
            loc = playList.getLocator();
        } catch (Exception e) {
            e.printStackTrace();
            throw new InvalidPlayListException();
        }

        try {
            // Going through toExternalForm gives a BDLocator even when getLocator returns some
            // other Locator type.
            locator = new BDLocator(loc.toExternalForm());
        } catch (org.davic.net.InvalidLocatorException e) {
            e.printStackTrace();
            throw new InvalidPlayListException();
        }
        try {
            // Exceptions from the BDLocator form are mapped: InvalidLocatorException becomes
            // InvalidPlayListException, while ClockStartedError and InvalidPlayListException are
            // rethrown as new instances of the same type.
            this.selectPlayList(locator);
        } catch (InvalidPlayListException e) {
            throw new InvalidPlayListException();
        } catch (ClockStartedError e) {
            throw new ClockStartedError();
        } catch (InvalidLocatorException e) {
            throw new InvalidPlayListException();
        }
    }

}
