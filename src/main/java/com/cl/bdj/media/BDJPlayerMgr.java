package com.cl.bdj.media;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * {@link BDJPlayerMgr} manages the players of each type (1: playlist, 2: audio clip,
 * 3: video drip) and the resource ids handed out to them by
 * {@link BDJPlayerMgr#getResource(int, BDJJMFPlayerImpl)}.
 */

public final class BDJPlayerMgr implements Runnable
{
    /**
     * Upper bounds for the number of resource ids per type; initResources creates ids 0 to max-1,
     * so changing a value changes how many players can hold a resource before the oldest is taken
     * over.
     */
    public static final int MAX_NUM_AUDIOCLIP_PLAYER = 8;
    public static final int MAX_NUM_PLAYLIST_PLAYER = 1;
    public static final int MAX_NUM_VIDEODRIP_PLAYER = 1;

    private static final BDJAppManager appManager = BDJAppManager.getAppManager();
    private static Object instanceLock = new Object();
    private static List playbackListeners = new LinkedList();

    private static ArrayList activeAudioClipPlayers = new ArrayList();
    private static ArrayList activePlaylistPlayers  = new ArrayList();
    private static ArrayList activeVideoDripPlayers = new ArrayList();

    private static BDJPlayerMgr instance = null;
    private static List audioClipPlayers = new LinkedList();
    private static List playlistPlayers  = new LinkedList();

    private static List audioClipResources = new LinkedList();
    private static List playlistResources = new LinkedList();
    private static List videoDripResources = new LinkedList();
    private static List videoDripPlayers = new LinkedList();

    private Object playListStopLock = new Object();
    private Object statusLock = new Object();
    private boolean statusPending = false;
    private Object listenerLock = new Object();
    private BDJMediaControlHelper mediaControlHelper = BDJMediaControlHelper.getInstance();
    private LinkedList statusQueue = new LinkedList();
    private Object activePlayerLock = new Object();
    private Object registerLock = new Object();
    private Object resourceLock = new Object();
    private Object startEventLock = new Object();

    /**
     * Return the singleton instance of {@link BDJPlayerMgr}
     * @return the singleton instance of {@link BDJPlayerMgr}
     */
    public static BDJPlayerMgr getInstance()
    {
        // The check and the creation share one lock so two first callers cannot create two
        // managers and start two status threads.
        synchronized (instanceLock)
        {
            if (instance == null) instance = new BDJPlayerMgr();
        }
        return instance;
    }

    /**
     * Types other than 1, 2 and 3 give 0, so initResources would create no ids for them.
     */
    public static synchronized int getMaxNumOfPlayer(int type)
    {
        int maxPlayer = 0;
        switch (type) {
        case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
            maxPlayer = MAX_NUM_PLAYLIST_PLAYER;
            break;

        case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
            maxPlayer = MAX_NUM_AUDIOCLIP_PLAYER;
            break;

        case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
            maxPlayer =  MAX_NUM_VIDEODRIP_PLAYER;
            break;
        }
        return maxPlayer;
    }

    private BDJPlayerMgr()
    {
        // The resource lists must be filled before any player asks for a resource; an empty list
        // makes getResource return 255.
        initResources(BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST);
        initResources(BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP);
        initResources(BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP);

        playlistPlayers.clear();
        audioClipPlayers.clear();
        videoDripPlayers.clear();

        // Each manager instance starts its own posting thread, which loops for ever; getInstance
        // keeps this to one.
        // Not in the thread group of the xlet that happens to create the manager, which ends with it.
        Thread statusPostThread = new Thread (MainXletContext.getBaseThreadGroup(), this, "BDJPlayMgr - PostPlaybackStatus");
        statusPostThread.start();
    }

    /**
     * Add the active player to the management
     *
     * @param type player's type
     * @param player the player to be managed
     */
    public final void AddActivePlayer(int type, BDJJMFPlayerImpl player)
    {
        synchronized (activePlayerLock)
        {
            switch (type) {
            case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
                activeAudioClipPlayers.add(player);
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
                activePlaylistPlayers.add(player);
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
                activeVideoDripPlayers.add(player);
                break;
            }
        }
    }

    /**
     * Add playback event listener
     * @param listener the playback event listener
     */
    public final void addPlaybackEventLinister(BDJPlaybackLinister listener)
    {
        synchronized(listenerLock)
        {
            playbackListeners.add(listener);
        }
    }

    /**
     * Free the resource
     */
    public final void freeResource()
    {
        // These clears take none of the locks the other methods use, so calling this while players
        // or the status thread are active can race with them.
        playbackListeners.clear();

        audioClipPlayers.clear();
        playlistPlayers.clear();

        audioClipResources.clear();
        playlistResources.clear();
        videoDripResources.clear();

        videoDripPlayers.clear();

        activeAudioClipPlayers.clear();
        activePlaylistPlayers.clear();
        activeVideoDripPlayers.clear();
    }

    /**
     * Get the active players
     * @param type player's type
     * @return an array of active player
     */
    public final BDJJMFPlayerImpl[] getActivePlayer(int type)
    {
        synchronized(activePlayerLock)
        {
            switch (type)
            {
            case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
                return (BDJJMFPlayerImpl[]) activeAudioClipPlayers.toArray(new
                    BDJJMFPlayerImpl[activeAudioClipPlayers.size()]);

            case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
                return  (BDJJMFPlayerImpl[])activePlaylistPlayers.toArray(new
                    BDJJMFPlayerImpl[activePlaylistPlayers.size()]);

            case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
                return (BDJJMFPlayerImpl[]) activeVideoDripPlayers.toArray(new
                    BDJJMFPlayerImpl[activeVideoDripPlayers.size()]);
            }
            return null;
        }
    }

    /**
     * Get all active players
     * @return an array of all active players
     */
    public final BDJJMFPlayerImpl[] getAllActivePlayer()
    {
        synchronized(activePlayerLock)
        {
            List l  = new LinkedList();
            l.addAll(activePlaylistPlayers);
            l.addAll(activeAudioClipPlayers);
            l.addAll(activeVideoDripPlayers);

            return (BDJJMFPlayerImpl[]) l.toArray(new BDJJMFPlayerImpl[l.size()]) ;
        }
    }

    /**
     * Get all players
     * @return an array of all registered players
     */
    public final BDJJMFPlayerImpl[] getAllPlayers()
    {
        synchronized(activePlayerLock)
        {
            List l  = new LinkedList();
            l.addAll(playlistPlayers);
            l.addAll(audioClipPlayers);
            l.addAll(videoDripPlayers);

            return (BDJJMFPlayerImpl[]) l.toArray(new BDJJMFPlayerImpl[l.size()]) ;
        }
    }

    /**
     * Get the resource's id and its player
     * @param type player's type
     * @param player a player instance
     * @return a resource's id, If the resource list is not initialized, return 255
     */
    public final int getResource(int type, BDJJMFPlayerImpl player)
    {
        synchronized (resourceLock)
        {
            List list = getResourceList(type);

            // Reached for an unknown type only if getResourceList returns a list; for types other
            // than 1 to 3 it returns null and size() throws.
            if (0 == list.size())
            {
                BDJTrace.error("getResource() The resource list is not initialized.");
                return BDJInsideDef.BDJ_RESOURCE_INVALID;
            }

            // Entries are kept in order of handing out: released and taken-over entries are
            // appended, so the head is the longest-held one.
            Iterator iter = list.iterator();
            for(;iter.hasNext();)
            {
                ResourceEntry res = (ResourceEntry) iter.next();
                if (null == res.player)
                {
                    res.player = player;
                    return res.resourceId;
                }
            }

            // No free resource: take over the oldest one and notify its player
            ResourceEntry head = (ResourceEntry) list.get(0);
            // Event 18 goes to the displaced player before its entry is replaced, using the id
            // that player reports itself.
            head.player.updatePlaybackStatus(BDJInsideDef.BDJ_MEDIA_EVENT_RESOURCEWITHDRAWN, 0L,
                    head.player.getResourceID());

            ResourceEntry res2 = new ResourceEntry(this);
            res2.player = player;
            res2.resourceId = head.resourceId;
            // The entry is replaced rather than reassigned, moving the id to the tail; with one
            // playlist id the new player simply takes id 0.
            // When the displaced player's stop released its entry, the freed entry sits at the tail.
            list.remove(list.contains(head) ? 0 : list.size() - 1);
            list.add(res2);
            return res2.resourceId;
        }
    }

    /**
     * Notice playlist stopped
     */
    public final void notifyPlayListStop()
    {
        synchronized (playListStopLock)
        {
            playListStopLock.notifyAll();
        }
    }

    /**
     * Notice the start event is received
     */
    public final void notifyReceiveStartEvent()
    {
        synchronized (startEventLock)
        {
            startEventLock.notifyAll();
        }
    }

    /**
     * Register a player
     *
     * @param type player's type
     * @param player the player to be managed
     */
    public final void registerPlayer(int type, BDJJMFPlayerImpl player)
    {
        synchronized(registerLock)
        {
            List list = getRegisteredPlayers(type);
            list.add(player);
        }
    }
    /**
     * Releases all players.
     *
     * @param forced
     *            whether all players are closed, or only those whose owner
     *            has been disposed.
     */
    public final void releaseAllPlayers(boolean forced)
    {
        // Works on a snapshot, so close() may unregister players without disturbing the loop.
        BDJJMFPlayerImpl[] players  = getAllPlayers();
        for( int i=0; i<players.length; ++i)
        {
            // With forced false, players without an owner are kept open.
            if (forced)
            {
                players[i].close();
            }
            else if (null != players[i].getOwner()
                && players[i].getOwner().isDisposed())
            {
                players[i].close();
            }
        }
    }

    /**
     * Releases the resource held by a player
     *
     * @param type player's type
     * @param player the player holding the resource
     */
    public final void releaseResource(int type, BDJJMFPlayerImpl player)
    {
        synchronized (resourceLock)
        {
            List list = getResourceList(type);
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                ResourceEntry res = (ResourceEntry)iter.next();
                // Matches by identity; a player holding no entry leaves the list untouched.
                if (res.player == player)
                {
                    ResourceEntry res2 = new ResourceEntry(this);
                    res2.player = null;
                    res2.resourceId = res.resourceId;
                    // The freed id moves to the tail, so it is handed out after any ids that were
                    // never used.
                    iter.remove();
                    list.add(res2);

                    return;
                }
            }
            return;
        }
    }

    /**
     * Remove the active player from the management
     *
     * @param type player's type
     * @param player the player to be managed
     */
    public final void RemoveActivePlayer(int type, BDJJMFPlayerImpl player)
    {
        synchronized(activePlayerLock)
        {
            switch(type)
            {
            case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
                activeAudioClipPlayers.remove(player);
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
                {
                    activePlaylistPlayers.remove(player);
                    // Only the playlist type turns video off when it stops being active.
                    mediaControlHelper.activateVideo(false, false);
                }
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
                activeVideoDripPlayers.remove(player);
                break;
            }
        }
    }

    /**
     * Remove playback event listener
     * @param listener the playback event listener
     */
    public final void removePlaybackEventLinister(BDJPlaybackLinister listener)
    {
        synchronized(listenerLock)
        {
            playbackListeners.remove(listener);
        }
    }

    /**
     * The main routine of the thread. It takes the queued playback status information and
     * posts it to the app manager, the active players and the playback listeners.
     * It blocks while the status queue is empty.
     */
    public final void run()
    {
        PlaybackStatusEntry entry = null;
        for(;;)
        {
            synchronized (statusLock)
            {
                // A loop, not a single check: after an interrupted or spurious wake the queue may
                // still be empty, so the thread waits again.
                while(statusQueue.isEmpty())
                {
                    try
                    {
                        // Set under the same lock as the wait so updatePlaybackStatus knows a
                        // notify is needed.
                        statusPending = true;
                        statusLock.wait();
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                entry = (PlaybackStatusEntry)statusQueue.removeFirst();
            }
            // Any exception from one entry is printed and the loop goes on to the next entry.
            try
            {
                appManager.updatePlaybackStatus(entry.eventType, entry.mediaTime, entry.param);

                // Taken as a copy under activePlayerLock, so players may be added or removed
                // during delivery.
                BDJJMFPlayerImpl[] players = getAllActivePlayer();
                if (null != players)
                {
                    for( int i=0; i<players.length; ++i)
                    {
                        players[i].updatePlaybackStatus(entry.eventType, entry.mediaTime, entry.param);
                    }
                }
                // From the host, 30 is the auto-stop time; the listeners' mark change (30) is posted by the playlist player.
                if (30 != entry.eventType)
                {
                    postPlaybackEvent(entry.eventType, entry.mediaTime, entry.param);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregister the player that was registered before
     * @param type player's type
     * @param player the player to be managed
     */
    public final void unregisterPlayer(int type, BDJJMFPlayerImpl player)
    {
        synchronized(registerLock)
        {
            List list = getRegisteredPlayers(type);
            list.remove(player);
        };
    }

    /**
     * Queues a playback status entry; if the posting thread is waiting,
     * it is woken up.
     * {@link com.cl.bdj.media.PlaybackStatusEntry}
     * @param eventType event type.
     * @param mediaTime event media time.
     * @param param event parameter.
     */
    public final void updatePlaybackStatus(int eventType, long mediaTime, long param)
    {
        synchronized (statusLock)
        {
            statusQueue.add(new PlaybackStatusEntry(this, eventType, mediaTime, param));
            // Notify is only sent when the thread said it is waiting; otherwise it will find the
            // entry on its next pass.
            if (true == statusPending)
            {
                statusPending = false;
                statusLock.notify();
            }
        }
    }

    public final void waitForStartEvent()
    {
        synchronized (startEventLock)
        {
            try
            {
                // Waits for the next notifyReceiveStartEvent; a notify sent before this call is
                // not remembered, so the caller can block until a later one.
                startEventLock.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for unknown types, so registerPlayer and unregisterPlayer throw on them.
     */
    private List getRegisteredPlayers(int type)
    {
        synchronized(activePlayerLock)
        {
            List list = null;

            switch (type) {
            case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
                list = playlistPlayers;
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
                list = audioClipPlayers;
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
                list = videoDripPlayers;
                break;

            default:
                break;
            }

            return list;
        }
    }

    private List getResourceList(int type)
    {
        List list = null;
        synchronized (resourceLock)
        {
            switch (type) {
            case BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST:
                list = playlistResources;
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP:
                list = audioClipResources;
                break;

            case BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP:
                list = videoDripResources;
                break;

            default:
                break;
            }

            return list;
        }
    }

    private void initResources(int type)
    {
        synchronized (resourceLock)
        {
            List list = null;
            list = getResourceList(type);

            // Clearing drops any players still holding ids of this type.
            list.clear();
            int maxid = getMaxNumOfPlayer(type);
            for ( int i=0; i<maxid; ++i)
            {
                ResourceEntry res = new ResourceEntry(this);
                res.player = null;
                res.resourceId = i;
                list.add(res);
            }
        }
    }

    /**
     * Post playback event
     * @param eventType event type.
     * @param mediaTime event media time.
     * @param param event parameter.
     */
    protected final synchronized void postPlaybackEvent(int eventType, long mediaTime, long param)
    {
        if (playbackListeners.isEmpty())
        {
            return;
        }

        // Copies the list so listeners may add or remove themselves while being called.
        Object[] listeners = playbackListeners.toArray();
        for ( int i=0; i<listeners.length; ++i)
        {
            BDJPlaybackLinister listener = (BDJPlaybackLinister)listeners[i];
            switch (eventType)
            {
            case BDJInsideDef.BDJ_MEDIA_EVENT_PLAYPLAYLIST:
                // Playlist change carries its value in param, while mark and play item changes
                // carry theirs in mediaTime.
                listener.updatePlayListChange((int)param);
                break;

            case 30:
                listener.updatePlayMarkChange((int)mediaTime);
                break;

            case BDJInsideDef.BDJ_MEDIA_EVENT_PALYITEMCHANGE_REGULAR:
                listener.updatePlayItemChange((int)mediaTime);
                break;

            default:
                break;
            }
        }
    }
}
