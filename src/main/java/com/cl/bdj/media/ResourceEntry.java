package com.cl.bdj.media;

/**
 * A class to represent a resource entry. it contains resource id and it specific {@link #player}
 */
final class ResourceEntry
{
    public BDJJMFPlayerImpl player = null;
    /**
     * 0xFF is 255, the same value getResource returns when the list is empty.
     */
    public int resourceId = 0xFF;

    public ResourceEntry(BDJPlayerMgr mgr)
    {
    }
}
