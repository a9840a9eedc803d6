package com.cl.bdj.media;

/**
 * Listener for PlayList, PlayMark and PlayItem changes during playback.
 */
public interface BDJPlaybackLinister {
    /**
     * Called with the new PlayList id.
     */
    void updatePlayListChange(int playList);

    void updatePlayMarkChange(int markId);

    void updatePlayItemChange(int itemId);
}
