package com.cl.bdj.media.control;

/**
 * Every control of BDJControlFactory: binds it to the player's native resource id
 * (255 when the player holds none).
 */
public interface ActiveControl {
    /**
     * Implementations must handle 255, which means no native resource is held.
     */
    void activeControl(int resourceId);
}
