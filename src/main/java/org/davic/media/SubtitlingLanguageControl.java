package org.davic.media;

public interface SubtitlingLanguageControl extends LanguageControl {
    /**
     * Matches the state that a following setSubtitling call returns.
     */
    boolean isSubtitlingOn();

    /** Returns the state before the change. */
    boolean setSubtitling(boolean on);
}
