/*
 * Lets a Blu-ray application read and change the playback angle through the shared
 * BDJMediaControlHelper, while listener registration is handed to BDJMediaEventManager. Reading
 * the current angle and changing it happen only while the player is Started; otherwise
 * getCurrentAngle reports 0, and selectAngle and selectDefaultAngle return without acting. Helper
 * failures arrive as negative codes and are raised as MediaError with the code written in
 * hexadecimal.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.MediaError;
import javax.media.Player;

import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.system.RegisterAccess;

/**
 * BDJAngleControl
 *
 */
public class BDJAngleControl implements ActiveControl, AngleControl {
    private BDJJMFPlayerImpl player;
    private BDJMediaControlHelper mediaHelper;
    private BDJMediaEventManager eventManager = null;

    /**
     * 
     * @param player
     * @param eventManager
     */
    public BDJAngleControl(BDJJMFPlayerImpl player, BDJMediaEventManager eventManager) {
        super();
        this.player = player;
        mediaHelper = BDJMediaControlHelper.getInstance();
        this.eventManager = eventManager;
    }

    public void activeControl(int resourceId) {
    }

    /**
     * 
     * @param listener
     */
    public void addAngleChangeListener(AngleChangeListener listener) {
        ensureHelper();
        eventManager.addAngleChangeListener(listener);
    }

    /**
     * 
     * @return the avaliable angle numbers
     */
    public int getAvailableAngles() {
        ensureHelper();
        int angle = mediaHelper.getNumberOfAngles();
        // The helper reports errors through getResult rather than through the returned count, so
        // the result is checked after the call.
        checkResult();
        return angle;

    }

    public Component getControlComponent() {
        return null;
    }

    /**
     * 
     * @return int
     */
    public int getCurrentAngle() {
        // 0 is returned whenever the player is not Started; selectAngle accepts only numbers of 1
        // or more, so 0 never names a valid angle.
        int angle = 0;
        if (player.getState() != Player.Started) {
            return angle;
        }
        ensureHelper();
        angle = mediaHelper.getCurrentAngleNum();
        checkResult();
        return angle;
    }

    public void removeAngleChangeListener(AngleChangeListener listener) {
        ensureHelper();
        eventManager.removeAngleChangeListener(listener);
    }

    /**
     * 
     * @param angleNumber
     * @throws InvalidAngleException
     */
    public void selectAngle(int angleNumber) throws InvalidAngleException {
        int result;
        BDJTrace.info("Current PlayItem: " + RegisterAccessHelper.getPSR(RegisterAccess.PSR_PLAYITEM_ID));
        BDJTrace.info("Current Angle: " + getCurrentAngle() + " app want to change angle: " + angleNumber);
        BDJTrace.info("available angles: " + getAvailableAngles());
        if (player.getState() != Player.Started) {
            return;
        }
        ensureHelper();
        // Reselecting the angle already in use is checked before the range test, so it returns
        // without a helper call and never throws.
        if (angleNumber == getCurrentAngle()) {
            return;
        }
        // Valid angles run from 1 to getAvailableAngles() inclusive: with 3 angles, 0 and 4 both
        // throw InvalidAngleException, while 3 is accepted.
        if (angleNumber <= 0) {
            throw new InvalidAngleException();
        } else if (angleNumber > getAvailableAngles()) {
            throw new InvalidAngleException();
        }

        result = mediaHelper.selectAngle(angleNumber);
        if (result < 0) {
            // Radix 16 keeps the sign, so a code of -16 becomes the message "-10".
            throw new MediaError(Integer.toString(result, 16));
        }
        return;
    }

    public void selectDefaultAngle() {
        if (player.getState() != Player.Started) {
            return;
        }

        // selectAngle posts no event itself, so the angle change event is posted here, and only
        // after the switch to angle 1 has succeeded.
        if (getCurrentAngle() != 1) {

            try {
                selectAngle(1);
            } catch (InvalidAngleException ex) {
                ex.printStackTrace();
                // When no angles are available, 1 is above the limit of 0, and the resulting
                // InvalidAngleException is reported as a MediaError.
                throw new MediaError("Invalid Angle Number");
            }
            eventManager.postAngleChangeEvent(this, 1);
        }
    }

    private void ensureHelper() {
        // mediaHelper is set from BDJMediaControlHelper.getInstance() in the constructor, and this
        // guard stops every helper use if that returned null.
        if (mediaHelper == null) {
            throw new NullPointerException("AngleControl uses null MediaHelper");
        }
    }

    private void checkResult() {
        int result = mediaHelper.getResult();
        if (result < 0) {
            throw new MediaError(Integer.toString(result, 16));
        }
        return;
    }

}
