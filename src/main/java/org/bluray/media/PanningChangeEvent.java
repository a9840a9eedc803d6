/*
 * Event carrying new panning from a PanningControl; the constructor takes left-right before
 * front-rear, and both values are stored as given without range checks.
 */
package org.bluray.media;

import java.util.EventObject;

public class PanningChangeEvent extends EventObject {
    private float frontRear = 0.0F;
    private float leftRight = 0.0F;

    public PanningChangeEvent(PanningControl source, float leftRight, float frontRear) {
        super(source);

        this.leftRight = leftRight;
        this.frontRear = frontRear;
    }

    public float getFrontRear() {
        return this.frontRear;
    }

    public float getLeftRight() {
        return this.leftRight;
    }
}
