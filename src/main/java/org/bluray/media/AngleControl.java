/*
 * JMF Control for angles: reports the angle count and the current angle, selects an angle or the
 * default one, and registers AngleChangeListener instances.
 */
package org.bluray.media;

import javax.media.Control;

public interface AngleControl extends Control {
    void addAngleChangeListener(AngleChangeListener listener);

    void removeAngleChangeListener(AngleChangeListener listener);

    int getAvailableAngles();

    int getCurrentAngle();

    void selectAngle(int angle) throws InvalidAngleException;

    void selectDefaultAngle();
}
