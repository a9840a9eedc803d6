package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PanningControl;

/**
 *
 * It is recommended to implement this interface in JMFPlayer implementation so
 * that PanningControl could be obtained from JMFPlayer by calling
 * JMFPlayer->getControl(org.bluray.media.PanningControl)
 *
 */
public abstract class PanningControlImpl {

    /**
     * instance of BDJMediaEventManager.
     */
    private BDJMediaEventManager eventManager = null;

    /**
     * Resource id set by activeControl; 255 means not active.
     */
    private int resourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;

    /**
     * Settings queued while the control is not active.
     */
    private PanningCommand command = null;

    /**
     * Create PanningControlImpl instance.
     *
     * @param player
     *            JMFPlayer implementation instance.
     * @param eventMgr
     *            event manager implementation instance.
     */
    public PanningControlImpl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventMgr) {
        // The player argument is not kept.
        eventManager = eventMgr;
    }

    /**
     * To active the control instance and apply queued settings.
     *
     * @param id
     *            the ID of resource object
     */
    @SuppressWarnings("deprecation")
    public void activeControl(int id) {
        // Stored first so the replayed setters below act on the resource instead of queuing again.
        resourceId = id;

        if (null != command) {
            BDJTrace.info("Execute Panning Command");
            // Every step ends in setPosition, so a queued position, replayed last, overrides
            // queued left/right and front/rear values.
            if (true == command.updated[0]) {
                setLeftRight(command.leftRight);
            }
            if (true == command.updated[1]) {
                setFrontRear(command.frontRear);
            }
            if (true == command.updated[2]) {
                setPosition(command.positionX, command.positionY);
            }
            command = null;
        }
    }

    /**
     * Registers listeners to be notified when the panning is changed.
     *
     * @param panningChangeListener
     *            the listener to be notified when the panning control is
     *            changed
     */
    public void addPanningChangeListener(
            PanningChangeListener panningChangeListener) {
        eventManager.addPanningChangeListener(panningChangeListener);
    }

    public Component getControlComponent() {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.bluray.media.PanningControl#getFrontRear()
     */
    public float getFrontRear() {
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            if (null != command && command.updated[2]) {
                return command.positionY;
            }
            if (null != command && command.updated[1]) {
                return command.frontRear;
            }

            // Before activation the queued value is returned, or 0 when nothing was queued.
            return 0;
        }

        return hookGetPanningY(resourceId);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.bluray.media.PanningControl#getLeftRight()
     */
    public float getLeftRight() {
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            if (null != command && command.updated[2]) {
                return command.positionX;
            }
            if (null != command && command.updated[0]) {
                return command.leftRight;
            }

            return 0;
        }
        return hookGetPanningX(resourceId);
    }

    /**
     * Removes registered listeners to be notified when the panning is
     * changed.
     *
     * @param panningChangeListener
     *            a listener which has been registered previously
     */
    public void removePanningChangeListener(
            PanningChangeListener panningChangeListener) {
        eventManager.removePanningChangeListener(panningChangeListener);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.bluray.media.PanningControl#setFrontRear(float)
     */
    public void setFrontRear(float frontRear) {
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            if (null == command) {
                command = new PanningCommand(this);
            }

            command.updated[1] = true;
            command.frontRear = frontRear;
            return;
        }

        BDJTrace.info("float value is " + frontRear);

        // Only one axis changes; the other is read back from the hook so setPosition receives
        // both.
        setPosition(hookGetPanningX(resourceId), frontRear);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.bluray.media.PanningControl#setLeftRight(float)
     */
    public void setLeftRight(float leftRight) {
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            if (null == command) {
                command = new PanningCommand(this);
            }

            command.updated[0] = true;
            command.leftRight = leftRight;
            return;
        }

        BDJTrace.info("float value is " + leftRight);
        // Same pattern, with the front/rear value read back from the hook.
        setPosition(leftRight, hookGetPanningY(resourceId));
    }

    /*
     * (non-Javadoc)
     *
     * @see org.bluray.media.PanningControl#setPosition(float, float)
     */
    public void setPosition(float leftRight, float frontRear) {
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            if (null == command) {
                command = new PanningCommand(this);
            }

            command.updated[2] = true;
            command.positionX = leftRight;
            command.positionY = frontRear;
            return;
        }

        // Values reach the hook unchecked, and the event carries the requested values rather than
        // ones read back.
        hookSetPanning(resourceId, leftRight, frontRear);

        PanningChangeEvent pe = new PanningChangeEvent((PanningControl) this,
                leftRight, frontRear);

        // Events are posted only on the active path; queued settings post theirs when replayed.
        eventManager.postPanningChangeEvent(pe);
    }

    protected abstract float hookGetPanningX(int resourceId);

    protected abstract float hookGetPanningY(int resourceId);

    protected abstract void hookSetPanning(int resourceId, float x, float y);
}
