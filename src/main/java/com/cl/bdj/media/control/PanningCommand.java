package com.cl.bdj.media.control;

/**
 * Panning settings queued while the panning control is not active.
 * updated[0]: left/right, updated[1]: front/rear, updated[2]: position.
 */
final class PanningCommand {
    /**
     * activeControl replays a value only when its flag is set; indexes follow the class comment.
     */
    public boolean[] updated = { false, false, false };
    public float frontRear = 255;
    public float leftRight = 255;
    public float positionX = 255;
    public float positionY = 255;

    PanningCommand(PanningControlImpl panningControlInstance) {

    }
}
