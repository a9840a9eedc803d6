package com.cl.bdj.appmanager;

import com.cl.bdj.application.AppsDatabaseEventHelper;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.titleinfo.TitleSelectionImp;
import com.cl.bdj.util.BDJLoggingManager;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.BDJURLHandler;
import com.cl.bdj.util.StringUtil;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEventListener;

/**
 * The application manager: one BDJAppProxy per application of the current title, keyed by
 * AppManagerUtil.combineIds. The host's commands (BDJCFacade) and the platform's app control
 * (AppProxyEvent, AppStateEvent) go through it. Lifecycle calls run on non-xlet threads.
 */
public final class BDJAppManager
{
    /**
     * Read once when the class loads, so later changes to user.dir are not seen here.
     */
    public static final String INIT_USER_DIR = System.getProperty("user.dir");
    /**
     * Read once when the class loads; the trace setting cannot change at run time.
     */
    private static final boolean traceAppManager = RegistryHelper.isTraceAppManager();

    private static BDJAppManager instance = null;
    /**
     * Set on the first checkInitAppManager call, so the start-up steps run only once per process.
     */
    private static boolean initialized = false;
    private static long nativeContextId = 0;

    // the last root certificate read from the player, with its X509 form and hex SHA1 digest
    private static byte[] rootCertBytes = null;
    /**
     * rootCertBytes, rootCert and rootCertDigest change together, only inside the class-locked
     * loadRootCert.
     */
    private static X509Certificate rootCert = null;
    private static String rootCertDigest = null;

    /**
     * Long keys from AppManagerUtil.combineIds to BDJAppProxy values; every access locks on the
     * map itself.
     */
    private final HashMap proxies = new HashMap();
    private boolean appsSuspended = false;
    /**
     * -1 means no playlist was named; startAutoplayPlaylist reads it once and resets it.
     */
    private int nextAutoplayPlaylist = -1;
    private Player autoplayPlayer;

    // title-select state (TitleSelectionImp constants) and the exits counted for waitForExitEvent
    private final Object exitLock = new Object();
    private int titleSelectState = TitleSelectionImp.NOT_PRESENTING;
    private int exitCount = 0;
    /**
     * The exitCount value when the selection became pending; waitForExitEvent waits until
     * exitCount moves past it.
     */
    private int exitMark = 0;

    private BDJAppManager()
    {
    }

    public static synchronized BDJAppManager getAppManager()
    {
        if (null == instance)
        {
            instance = new BDJAppManager();
        }
        return instance;
    }

    /**
     * Engine start (command 0): creates the manager and runs the start-up steps of the platform:
     * logging, system event queue, storage roots and their system properties, the bd
     * URL handler, security manager.
     */
    public static synchronized void checkInitAppManager()
    {
        getAppManager();
        if (initialized)
        {
            return;
        }
        // Set before the steps run, so a step that throws is not retried by a later call.
        initialized = true;
        BDJLoggingManager.initialLogging();
        if (!SystemContext.isSystemEventQueueReady())
        {
            SystemContext.initSystemContext();
        }
        BDJSecurityManager.initialStorageRoots();
        BDJVFSHelper vfs = BDJVFSHelper.getInstance();
        // setDefaultProperty keeps any value already given on the command line.
        setDefaultProperty("dvb.persistent.root", vfs.getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA));
        setDefaultProperty("bluray.bindingunit.root", vfs.getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA));
        setDefaultProperty("bluray.vfs.root", vfs.getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS));
        setDefaultProperty("bluray.profile.2", "YES");
        // The JVM accepts this factory only once and throws an Error on a second call, which the
        // initialized flag prevents. Returning null lets the JDK's own handlers serve every other
        // protocol.
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory()
        {
            public URLStreamHandler createURLStreamHandler(String protocol)
            {
                return "bd".equals(protocol) ? new BDJURLHandler() : null;
            }
        });
        try
        {
            // Installed after the properties and the URL factory are set, so those steps run
            // before its checks apply.
            System.setSecurityManager(BDJSecurityManager.getInstance());
        }
        catch (Throwable t)
        {
            // OpenJDK 17 refuses unless started with -Djava.security.manager=allow
            BDJTrace.error("the security manager is not installed: " + t);
        }
    }

    private static void setDefaultProperty(String key, String value)
    {
        // A null value is skipped because System.setProperty throws NullPointerException on it.
        if (null == System.getProperty(key) && null != value)
        {
            System.setProperty(key, value);
        }
    }

    public static void setCurrentNativeContextID(long id)
    {
        nativeContextId = id;
    }

    public static long getDefaultContextId()
    {
        return nativeContextId;
    }

    /**
     * Command 12: reads the root certificate of the current disc for the signature checks.
     */
    public static void initRootCerts()
    {
        loadRootCert();
        if (null == rootCert)
        {
            BDJTrace.info("no root certificate available yet");
        }
    }

    private static synchronized void loadRootCert()
    {
        byte[] bytes = AppsDatabaseHelper.getCurrentRootCert();
        // A missing certificate is kept as an empty array, so the first call always differs from
        // the initial null and sets all three fields.
        if (null == bytes)
        {
            bytes = new byte[0];
        }
        // The certificate is parsed and digested only when the bytes change; repeated calls for
        // the same disc reuse the cached results.
        if (!Arrays.equals(bytes, rootCertBytes))
        {
            rootCertBytes = bytes;
            rootCert = JarAuthenication.byteArrayToX509Cert(bytes);
            rootCertDigest = BDJSecurityUtil.getHexFormDigest(bytes, "SHA1");
        }
    }

    public X509Certificate getCurrentRootCert()
    {
        // Each getter reloads, so a disc change is seen without a new initRootCerts.
        loadRootCert();
        return rootCert;
    }

    public String getCurrentHexRootCertDigest()
    {
        loadRootCert();
        return rootCertDigest;
    }

    /**
     * Runs on the system event queue for an AppManagerEvent: tells AppsDatabase listeners that
     * the database changed.
     */
    static void processSystemEvent(BDJAppManager manager)
    {
        AppsDatabaseEventHelper.notifyDatabaseEvent();
    }

    /**
     * Command 5: the apps of the new title. Apps no longer listed are ended, listed apps not active
     * get a fresh proxy (the database is read at its construction), the auto-start apps
     * are started by descending priority.
     * The meaning of the flag (the host's first parameter == 1) is not shown by the code; it and
     * the cache path (every consumer reads the native cache base) are only traced.
     */
    public void initTitle(boolean flag, String cachePath)
    {
        if (traceAppManager)
        {
            BDJTrace.info("initTitle(" + flag + ", " + cachePath + "), next autoplay playlist "
                + nextAutoplayPlaylist);
        }
        // Refreshed before any new proxy is built, so signature checks use the new disc's
        // certificate.
        loadRootCert();
        AppID[] ids = AppsDatabaseHelper.getAvailableAppIDs();
        if (null == ids)
        {
            ids = new AppID[0];
        }
        // With remove set, ended proxies leave the map before the loop below looks ids up, so none
        // of them is reused.
        terminate(new AppIdFilter(ids), true);

        // Taken after the terminate, so only the active apps that carry over into the new title
        // get their default font refreshed.
        BDJAppProxy[] survivors = select(null, true);
        TreeMap autoStart = new TreeMap(new DescendingLongComparator());
        for (int i = 0; i < ids.length; ++i)
        {
            int oid = ids[i].getOID();
            int aid = ids[i].getAID();
            Long key = Long.valueOf(AppManagerUtil.combineIds(oid, aid));
            BDJAppProxy proxy;
            synchronized (proxies)
            {
                proxy = (BDJAppProxy)proxies.get(key);
            }
            // A proxy that is missing or not active is replaced. release is null-safe and frees a
            // runtime that a destroyed proxy still holds.
            if (null == proxy || !isActive(proxy))
            {
                release(proxy);
                proxy = new BDJAppProxy(oid, aid);
                synchronized (proxies)
                {
                    proxies.put(key, proxy);
                }
            }
            if (!isActive(proxy) && proxy.isAutoStart())
            {
                long priority = AppsDatabaseHelper.getAppPriority(oid, aid);
                // The key holds the priority in the high 32 bits and ids.length - i below it.
                // Equal priorities keep database order, and keys stay unique. Example with 3 ids
                // and priority 5: i=0 gives (5<<32)+3 and i=2 gives (5<<32)+1, so i=0 starts
                // first.
                autoStart.put(Long.valueOf((priority << 32) + ids.length - i), proxy);
            }
        }
        for (int i = 0; i < survivors.length; ++i)
        {
            survivors[i].refreshDefaultFont();
        }
        // Leaving the pending state also wakes every waitForExitEvent caller, since they wait only
        // while the selection is pending.
        setTitleSelectState(TitleSelectionImp.PRESENTING);
        if (SystemContext.isSystemEventQueueReady())
        {
            BDJEventQueue.postSystemEvent(new AppManagerEvent(this));
        }
        else
        {
            // Without a system queue, listeners are told on this thread before initTitle goes on.
            AppsDatabaseEventHelper.notifyDatabaseEvent();
        }

        // The autoplay player is created before any auto-start app is started.
        startAutoplayPlaylist();
        // The TreeMap's descending comparator orders the values by priority, highest first.
        Object[] starting = autoStart.values().toArray();
        for (int i = 0; i < starting.length; ++i)
        {
            ((BDJAppProxy)starting[i]).start(new String[0]);
        }
    }

    /**
     * Plays the playlist the title selection named, else the title's first one when it starts by
     * itself, on a player started by a PlayerStarter. The previous title's such player is closed.
     */
    private void startAutoplayPlaylist()
    {
        // Closed first, so at most one auto-play player is open at a time.
        if (null != autoplayPlayer)
        {
            autoplayPlayer.close();
            autoplayPlayer = null;
        }
        int playlist = nextAutoplayPlaylist;
        // Cleared at once, so a named playlist is used for one title only.
        nextAutoplayPlaylist = -1;
        if (playlist < 0 && AppsDatabaseHelper.getIsAutoStartFirstPL())
        {
            String[] playlists = BDJTitleInfoHelper.getAccPlayListFromC(BDJTitleInfoHelper.getCurrentTitleNumberFromC());
            if (null != playlists && 0 != playlists.length)
            {
                playlist = Integer.parseInt(playlists[0]);
            }
        }
        if (playlist < 0)
        {
            return;
        }
        try
        {
            autoplayPlayer = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:" + StringUtil.toZeroPadString(playlist, 5)));
            // The player is started on its own thread, so initTitle does not wait for it.
            new Thread(new PlayerStarter(this, autoplayPlayer), "PlayerStarter").start();
        }
        catch (Exception e)
        {
            BDJTrace.error("auto-start playlist " + playlist + ": " + e);
        }
    }

    /** Command 3: ends the title-bound apps (binding 3). */
    public void exitTitle()
    {
        // Waiters are signalled before the apps are destroyed. The proxies stay in the map (remove
        // is false).
        signalExit();
        terminate(new BindingFilter(0), false);
    }

    /** Command 2: ends the disc-bound apps (bindings 1 and 3). */
    public void exitDisc()
    {
        signalExit();
        terminate(new BindingFilter(1), false);
    }

    /** Command 1: ends every app. */
    public void exitAll()
    {
        signalExit();
        // Every runtime is released before the map is cleared, so no proxy is dropped while its
        // runtime is still loaded.
        terminate(new BindingFilter(2), false);
        synchronized (proxies)
        {
            proxies.clear();
        }
        appsSuspended = false;
    }

    /** Wakes the waitForExitEvent callers. */
    private void signalExit()
    {
        synchronized (exitLock)
        {
            // A counter rather than a flag, so an exit is not lost when it comes before the waiter
            // checks.
            ++exitCount;
            exitLock.notifyAll();
        }
    }

    /**
     * Destroys and releases the apps with a runtime that the filter accepts; with remove, the
     * accepted proxies also leave the manager.
     */
    private void terminate(AppFilter filter, boolean remove)
    {
        BDJAppProxy[] apps = select(filter, false);
        for (int i = 0; i < apps.length; ++i)
        {
            BDJAppProxy proxy = apps[i];
            // Proxies without a runtime are not destroyed, but are still removed when remove is
            // set.
            if (null != proxy.getContext())
            {
                proxy.destroy(true);
                proxy.unload();
            }
            if (remove)
            {
                synchronized (proxies)
                {
                    proxies.remove(Long.valueOf(AppManagerUtil.combineIds(proxy.getOrgId(), proxy.getAppId())));
                }
            }
        }
    }

    /** Proxies the filter accepts (all with null), only the active ones if activeOnly. */
    private BDJAppProxy[] select(AppFilter filter, boolean activeOnly)
    {
        ArrayList list = new ArrayList();
        synchronized (proxies)
        {
            // The array is a snapshot, so callers call into proxies without holding the map lock.
            Object[] all = proxies.values().toArray();
            for (int i = 0; i < all.length; ++i)
            {
                BDJAppProxy proxy = (BDJAppProxy)all[i];
                if ((null == filter || filter.accept(proxy)) && (!activeOnly || isActive(proxy)))
                {
                    list.add(proxy);
                }
            }
        }
        return (BDJAppProxy[])list.toArray(new BDJAppProxy[list.size()]);
    }

    /** An app is active while it has a runtime and is neither NOT_LOADED nor DESTROYED. */
    private static boolean isActive(BDJAppProxy proxy)
    {
        int state = proxy.getEffectiveState();
        // A null context means no runtime is loaded, whatever state the proxy reports.
        return null != proxy.getContext() && AppProxy.NOT_LOADED != state && AppProxy.DESTROYED != state;
    }

    public int getActiveAppCount()
    {
        return select(null, true).length;
    }

    public boolean hasDiscUnboundApp()
    {
        BDJAppProxy[] apps = select(null, true);
        for (int i = 0; i < apps.length; ++i)
        {
            // Binding 0 is the disc-unbound case.
            if (0 == apps[i].getAppBinding())
            {
                return true;
            }
        }
        return false;
    }

    public void suspendApps()
    {
        // Inactive proxies are suspended too (activeOnly is false).
        appsSuspended = true;
        BDJAppProxy[] apps = select(null, false);
        for (int i = 0; i < apps.length; ++i)
        {
            apps[i].suspendThreads();
        }
    }

    public void resumeApps()
    {
        BDJAppProxy[] apps = select(null, false);
        for (int i = 0; i < apps.length; ++i)
        {
            apps[i].resumeThreadGroup();
        }
        appsSuspended = false;
    }

    public boolean isAppsSuspended()
    {
        return appsSuspended;
    }

    /**
     * Posts the event on the event queue of each active app, or of the app with that application
     * id only when appId is not -1.
     */
    public void postEventToActiveApps(BDJUserEventObject event, int appId)
    {
        BDJAppProxy[] apps = select(null, true);
        for (int i = 0; i < apps.length; ++i)
        {
            MainXletContext context = apps[i].getContext();
            BDJEventQueue queue = null == context ? null : context.getEventQueue();
            if ((-1 == appId || appId == apps[i].getAppId()) && null != queue)
            {
                queue.postEvent(event);
            }
        }
    }

    public void notifyPresentationChanged()
    {
        BDJAppProxy[] apps = select(null, true);
        for (int i = 0; i < apps.length; ++i)
        {
            MainXletContext context = apps[i].getContext();
            BDJEventQueue queue = null == context ? null : context.getEventQueue();
            if (null != queue)
            {
                // One xlet's queue: the shared service context hands the event to every listener.
                queue.postEvent(new PresentationChangedCallback());
                return;
            }
        }
    }

    private BDJAppProxy getProxy(int orgId, int appId, boolean create)
    {
        Long key = Long.valueOf(AppManagerUtil.combineIds(orgId, appId));
        synchronized (proxies)
        {
            BDJAppProxy proxy = (BDJAppProxy)proxies.get(key);
            if (null == proxy && create)
            {
                proxy = new BDJAppProxy(orgId, appId);
                proxies.put(key, proxy);
            }
            return proxy;
        }
    }

    /** Releases the runtime a destroyed or failed app still holds. */
    private static void release(BDJAppProxy proxy)
    {
        if (null != proxy && null != proxy.getContext() && !isActive(proxy))
        {
            proxy.unload();
        }
    }

    /** The proxy for a control call, released first when destroyed so it can run again. */
    private BDJAppProxy controlProxy(int orgId, int appId)
    {
        BDJAppProxy proxy = getProxy(orgId, appId, true);
        // Unloaded first so that a start, load or init after a destroy begins from a fresh
        // runtime.
        if (AppProxy.DESTROYED == proxy.getAppState())
        {
            proxy.unload();
        }
        return proxy;
    }

    public void startBDJApp(int orgId, int appId, String[] args)
    {
        controlProxy(orgId, appId).start(args);
    }

    /** A forced destroy also releases the runtime; an unforced one leaves the xlet its say. */
    public void destroyBDJApp(int orgId, int appId, boolean force)
    {
        BDJAppProxy proxy = getProxy(orgId, appId, true);
        proxy.destroy(force);
        if (force && null != proxy.getContext())
        {
            proxy.unload();
        }
    }

    public void pauseBDJApp(int orgId, int appId)
    {
        getProxy(orgId, appId, true).pauseXlet();
    }

    public void resumeBDJApp(int orgId, int appId)
    {
        getProxy(orgId, appId, true).resume();
    }

    public void loadBDJApp(int orgId, int appId)
    {
        controlProxy(orgId, appId).loadXlet();
    }

    public void initBDJApp(int orgId, int appId)
    {
        controlProxy(orgId, appId).init();
    }

    /** The xlet called notifyDestroyed: its runtime is released. */
    public void notifyDestroyed(int orgId, int appId)
    {
        // Calls for ids the manager does not hold are ignored rather than creating a proxy.
        BDJAppProxy proxy = getProxy(orgId, appId, false);
        if (null != proxy)
        {
            proxy.unload();
        }
    }

    public void notifyPaused(int orgId, int appId)
    {
        BDJAppProxy proxy = getProxy(orgId, appId, false);
        if (null != proxy)
        {
            proxy.pause();
        }
    }

    public void resumeRequest(int orgId, int appId)
    {
        BDJAppProxy proxy = getProxy(orgId, appId, false);
        if (null != proxy)
        {
            proxy.resumeRequest();
        }
    }

    public void addAppStateChangeEventListener(int orgId, int appId, AppStateChangeEventListener listener)
    {
        getProxy(orgId, appId, true).addStateChangeListener(listener);
    }

    public void removeAppStateChangeEventListener(int orgId, int appId, AppStateChangeEventListener listener)
    {
        BDJAppProxy proxy = getProxy(orgId, appId, false);
        if (null != proxy)
        {
            proxy.removeStateChangeListener(listener);
        }
    }

    public int getAppState(int orgId, int appId)
    {
        BDJAppProxy proxy = getProxy(orgId, appId, false);
        // An unknown id reports NOT_LOADED.
        return null == proxy ? AppProxy.NOT_LOADED : proxy.getAppState();
    }

    public boolean isAppRunning(int orgId, int appId)
    {
        return AppProxy.STARTED == getAppState(orgId, appId);
    }

    public int getTitleSelectState()
    {
        synchronized (exitLock)
        {
            return titleSelectState;
        }
    }

    /** Entering 2 (selection pending) marks the point from which waitForExitEvent counts exits. */
    public void setTitleSelectState(int state)
    {
        synchronized (exitLock)
        {
            // The mark is taken only on entering the pending state, so repeated sets to pending do
            // not move it.
            if (TitleSelectionImp.PRESENTATION_PENDING == state && TitleSelectionImp.PRESENTATION_PENDING != titleSelectState)
            {
                exitMark = exitCount;
            }
            titleSelectState = state;
            // Wakes the waiters so they check again after any state change.
            exitLock.notifyAll();
        }
    }

    /**
     * Blocks the selecting xlet until a title, disc or full exit follows the pending selection,
     * or the selection is no longer pending (it failed or the context was destroyed).
     */
    public void waitForExitEvent()
    {
        synchronized (exitLock)
        {
            // The loop re-checks after every wakeup. A new exit or any state other than pending
            // ends the wait.
            while (exitCount == exitMark && TitleSelectionImp.PRESENTATION_PENDING == titleSelectState)
            {
                try
                {
                    exitLock.wait();
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the wait at once.
                    return;
                }
            }
        }
    }

    public void setNextAutoplayPlaylist(int playlist)
    {
        nextAutoplayPlaylist = playlist;
    }

    /** Playback status from the player (command 15); the manager only traces it. */
    public void updatePlaybackStatus(int eventType, long mediaTime, long param)
    {
        if (traceAppManager)
        {
            BDJTrace.info("playback status: " + eventType + ", " + mediaTime + ", " + param);
        }
    }
}
