package com.cl.bdj.media.control;

/**
 * Gain settings queued while the gain control is not active.
 * updated[0]: mute, updated[1]: db, updated[2]: level.
 */
final class GainCommand {
    public float db = 0;
    /**
     * Each flag is set by its setter; activeControl replays only flagged values.
     */
    public boolean[] updated = { false, false, false };

    public float level = 0;

    public boolean mute = false;

    GainCommand(GainControlImpl gainControlInstance) {

    }
}
