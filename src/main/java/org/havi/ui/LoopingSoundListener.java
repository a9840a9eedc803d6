/*
 * Handles an HSound player reaching end of media. A looping sound is rewound to time zero and
 * started again, and any other sound is stopped through the sound itself. All other controller
 * events are ignored.
 */
package org.havi.ui;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Time;

final class LoopingSoundListener implements ControllerListener {
    private final HSound sound;

    private LoopingSoundListener(final HSound sound, final byte b) {
        this.sound = sound;
    }

    public final void controllerUpdate(final ControllerEvent controllerEvent) {
        if (controllerEvent instanceof EndOfMediaEvent) {
            if (HSound.isLooping(this.sound)) {
                HSound.getPlayer(this.sound).setMediaTime(new Time(0L));
                HSound.getPlayer(this.sound).start();
            }
            else {
                this.sound.stop();
            }
        }
    }

    LoopingSoundListener(final HSound hSound) {
        this(hSound, (byte) 0);
    }
}
