package org.bluray.media;

import java.util.EventObject;

/**
 * Carries the new angle number; the control that changed is the source.
 */
public class AngleChangeEvent extends EventObject {
    private int angle;

    /**
     *create a AngleChangeEvent Object
     * @param angle
     */
    public  AngleChangeEvent(AngleControl source, int angle)
    {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.angle = angle;

    }

    /**
     * Gets Angle
     * @return
     */
    public int getAngle()
    {
        return angle;
    }
}
