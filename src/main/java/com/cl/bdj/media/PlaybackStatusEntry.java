package com.cl.bdj.media;

/**
 * An entry to store playback status information
 */
final class PlaybackStatusEntry
{
    public int eventType = -1;
    public long mediaTime = -1;
    public long param = -1;

    /**
     * The manager argument is not kept.
     */
    public PlaybackStatusEntry(BDJPlayerMgr manager, int type, long time, long par)
    {
        eventType = type;
        mediaTime = time;
        param = par;
    }
}
