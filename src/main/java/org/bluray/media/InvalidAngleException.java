/*
 * Checked exception, with or without a reason, that AngleControl.selectAngle declares.
 */
package org.bluray.media;

public class InvalidAngleException extends Exception {
    public InvalidAngleException() {
        super();
    }

    public InvalidAngleException(String reason) {
        super(reason);
    }
}
