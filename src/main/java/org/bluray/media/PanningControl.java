/*
 * Control holding a front-rear and a left-right float position; the two can be set separately or
 * together through setPosition, and listeners are registered for panning changes.
 */
package org.bluray.media;

import javax.media.Control;

public interface PanningControl extends Control {
    void addPanningChangeListener(PanningChangeListener listener);

    void removePanningChangeListener(PanningChangeListener listener);

    float getFrontRear();

    float getLeftRight();

    void setFrontRear(float frontRear);

    void setLeftRight(float leftRight);

    void setPosition(float leftRight, float frontRear);
}
