package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;

/**
 * Settings are queued in a GainCommand until activeControl supplies a resource id other than 255;
 * after that they go to the hooks. Mute sets the hook level to 0 and keeps the previous level for
 * unmuting.
 */
public abstract class GainControlImpl {
    /**
     * a private implementation of reference to JMFPlayer instance.
     */
    protected BDJJMFPlayerImpl m_player;

    /**
     * A private implementation of Mute status.
     */
    private boolean mute = false;

    /**
     * A private BDJMediaEventManager.
     */
    private BDJMediaEventManager eventManager = null;

    /**
     * A private implementation of gain level.
     */
    private float level = 0;

    /**
     * Settings queued while the control is not active.
     */
    private GainCommand command = null;

    /**
     * Resource id set by activeControl; 255 means not active.
     */
    private int resourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;

    static {
        Math.atan(java.lang.Double.MAX_VALUE);
    }

    public GainControlImpl(BDJJMFPlayerImpl jmfPlayer,
            BDJMediaEventManager eventMgr) {
        m_player = jmfPlayer;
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
        // Stored before the queue is replayed so the setters below take the active path instead of
        // queuing again.
        resourceId = id;

        if (null != command) {
            BDJTrace.info("Execute GainCommand");
            // Replay order is mute, dB, level. A queued setDB also queued a level, so the level
            // step repeats the dB result.
            if (true == command.updated[0]) {
                setMute(command.mute);
            }
            if (true == command.updated[1]) {
                setDB(command.db);
            }
            if (true == command.updated[2]) {
                setLevel(command.level);
            }
            command = null;
        }
    }

    /**
     * Adds a GainChangeListener.
     *
     * @param listener
     *            The listener to add.
     */
    public void addGainChangeListener(GainChangeListener listener) {
        eventManager.addGainChangeListener(listener);
    }

    public Component getControlComponent() {
        return null;
    }

    /**
     * Gets current gain value in decibels.
     *
     * @return current gain value in decibels
     */
    public float getDB() {
        // Before activation the queued value is reported, or 0 when nothing was queued; a queued
        // level alone leaves db at its default 0.
        if (BDJInsideDef.BDJ_RESOURCE_INVALID == resourceId) {
            if (null != command) {
                return command.db;
            } else {
                return 0;
            }
        }

        // Derived from the level, so level 0 reports negative infinity dB.
        return toDecibels(getLevel());
    }

    /**
     * Gets current gain level (linear scale from 0.0 to 1.0).
     *
     * @return currently selected gain level
     */
    public float getLevel() {
        if (BDJInsideDef.BDJ_RESOURCE_INVALID == resourceId) {
            if (null != command) {
                return command.level;
            } else {
                return 0;
            }
        }

        // While muted the hook level is 0, so the level saved at mute time is reported instead.
        if (mute) {
            // while muted, return the stored level
            return level;
        }
        return hookGetLevel(resourceId);
    }

    /**
     * Gets the value of Mute. For a BDJSecondaryGainControl the value is read
     * from BDJMediaControlHelper.
     *
     * @return when mute status enabled, return true, otherwise false.
     */
    public boolean getMute() {
        // Secondary mute state lives in the helper, not in the mute field, because setMute hands
        // it to hookSetMute.
        if (this instanceof BDJSecondaryGainControl) {
            return BDJMediaControlHelper.getInstance().GetMute(
                    BDJInsideDef.BDJ_AUDIOTYPE_SECONDARY, 0);
        }
        return mute;
    }

    /**
     * Remove a GainChangeListener.
     *
     * @param listener
     *            The listener to remove.
     */
    public void removeGainChangeListener(GainChangeListener listener) {
        eventManager.removeGainChangeListener(listener);
    }

    /**
     * Sets the gain value as defined in the decibel scale by converting it to
     * a linear level.
     * 
     * @param db
     *            the new gain value in decibels
     * @return the resulting gain value in decibels
     */
    public float setDB(float db) {
        if (BDJInsideDef.BDJ_RESOURCE_INVALID == resourceId) {
            if (null == command) {
                command = new GainCommand(this);
            }
            // When inactive, the setLevel call below also queues the converted level.
            command.updated[1] = true;
            command.db = db;
        }

        // Example: -10 dB gives level 0.1 and returns -10; +6 dB gives 3.98, which setLevel clamps
        // to 1.0, so 0 dB is returned.
        float levelDBToLevel = (float) Math.pow(10.0, db / 10.0);
        float settingLevel = setLevel(levelDBToLevel);
        return toDecibels(settingLevel);
    }

    /**
     * Sets the gain value as defined in the linear scale (from 0.0 to 1.0).
     *
     * @param newLevel
     *            the new gain level
     * @return the level that was set
     */
    public float setLevel(float newLevel) {
        if (BDJInsideDef.BDJ_RESOURCE_INVALID == resourceId) {
            if (null == command) {
                command = new GainCommand(this);
            }
            command.updated[2] = true;
            command.level = newLevel;
            return newLevel;
        }

        float tempLevel = newLevel;

        // Clamped to 0.0..1.0; NaN passes both checks unchanged.
        if (tempLevel > 1.0f) {
            tempLevel = 1.0f;
        }
        if (tempLevel < 0.0f) {
            tempLevel = 0.0f;
        }

        level = tempLevel;
        BDJTrace.info("setLevel value is " + newLevel
                + " ,and current Mute boolean value is " + mute);
        // While muted only the stored level changes; it reaches the hook when mute is cleared. The
        // hook's return value replaces the stored level.
        if (!mute) {
            level = hookSetLevel(resourceId, level);
        }

        // Posted on every call, even when the level did not change.
        GainChangeEvent ev = new GainChangeEvent((GainControl) this, getMute(),
                toDecibels(level), level);

        eventManager.postGainChagneEvent(ev);
        return level;
    }

    /**
     * Set a mute value.
     *
     * @param newMute
     *            new mute value. if set true, mute. otherwise, un-mute.
     */
    public void setMute(boolean newMute) {
        if (BDJInsideDef.BDJ_RESOURCE_INVALID == resourceId) {
            if (null == command) {
                command = new GainCommand(this);
            }
            command.updated[0] = true;
            command.mute = newMute;
            return;
        } else if (this instanceof BDJSecondaryGainControl) {
            hookSetMute(newMute); // secondary mute is handled by the subclass
        } else {

            // Repeating the current value changes nothing, but the event below is still posted.
            if (newMute != mute) {
                mute = newMute;
                BDJTrace.info("setMute boolean value is " + newMute);
                if (mute) {
                    // The current hook level is saved before forcing 0 so unmuting can restore it.
                    level = hookGetLevel(resourceId);
                    hookSetLevel(resourceId, 0.0f);
                } else {
                    hookSetLevel(resourceId, level);
                }
            }
        }

        GainChangeEvent ev = new GainChangeEvent((GainControl) this, getMute(),
                toDecibels(level), level);

        eventManager.postGainChagneEvent(ev);
    }

    /**
     * Converts a gain value in linear scale (from 0.0 to 1.0) to gain values in
     * a decibel scale.
     *
     * @param gain
     *            the gain level in a linear scale (from 0.0 to 1.0)
     * @return the gain level in a decibel scale
     */
    private static float toDecibels(float gain) {
        // 10 * log10(gain): 0.5 gives about -3.01, 1.0 gives 0, and 0 gives negative infinity.
        return 10.0f * (float) (Math.log(gain) / Math.log(10.0));
    }

    protected abstract float hookGetLevel(int resource);

    protected abstract float hookSetLevel(int resource, float level);

    protected abstract void hookSetMute(boolean mute);

}
