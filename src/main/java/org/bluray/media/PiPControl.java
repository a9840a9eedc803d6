/*
 * Extends VideoPresentationControl: it selects a stream number, toggles display and full screen,
 * reports whether it stays synced during trick play, and registers PiPStatusListener instances.
 */
package org.bluray.media;

import org.dvb.media.VideoPresentationControl;

public interface PiPControl extends VideoPresentationControl {
    void addPiPStatusListener(PiPStatusListener listener);

    void removePiPStatusListener(PiPStatusListener listener);

    int getCurrentStreamNumber();

    /**
     * Declared to throw StreamNotAvailableException when the requested number cannot be selected.
     */
    void selectStreamNumber(int streamNumber) throws StreamNotAvailableException;

    boolean getDisplay();

    void setDisplay(boolean display);

    boolean getFullScreen();

    void setFullScreen(boolean fullScreen);

    boolean getIsSyncedDuringTrickPlay();
}
