/*
 * Drives the life cycle of one BD-J xlet identified by an organisation id and an app id. Public
 * methods such as init, loadXlet, start, pauseXlet, resume and destroy each wait for the runner's
 * pending command, read appState, and then either send a command to the AppCommandRunner with a
 * NotifyInfo or call setState directly. prepareRuntime builds the per-run AppRecord: extracted
 * jars, context, thread group, runner thread. releaseRuntime and tearDownRuntime stop those parts
 * and return the proxy to NOT_LOADED. Life-cycle methods synchronize on the proxy, state writes
 * also take stateLock, and extractedEntries is guarded by its own monitor.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.EventManager;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.jar.PKCS7SignedData;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;
import com.cl.bdj.xml.BDJXMLHandler;
import com.cl.bdj.xml.XMLInformation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsDatabase;
import org.dvb.application.DVBJProxy;
import org.havi.ui.HScene;

final class BDJAppProxy
{
    /**
     * Read once when the class loads, so changing the registry setting later has no effect on
     * existing proxies.
     */
    private static final boolean traceAppManager = RegistryHelper.isTraceAppManager();
    private final int orgId;
    private final int appId;
    private final String baseDirectory;
    /**
     * Class path URL strings built once in the constructor; prepareRuntime and tearDownRuntime
     * both scan it for "jar:file:/" entries.
     */
    private final String[] classPath;
    private final String classname;
    private final int appBinding;

    /**
     * This lock object is used to protect shared members of states.
     */
    private Object stateLock = new Object();

    private final AppStateListenerContainer listeners =
        new AppStateListenerContainer();

    /**
     * Jar entry names extracted by prepareRuntime; loadPermissions skips reading a permission file
     * whose entry name is in this set.
     */
    private final HashSet extractedEntries = new HashSet();

    /**
     * The following fields are protected by state lock.
     */    
    private AppRecord runtimeState = null;
    /**
     * Starts at NOT_LOADED and is reset to NOT_LOADED by releaseRuntime; while a runtime exists,
     * runtimeState is non-null.
     */
    private int appState = AppProxy.NOT_LOADED;
    
    /**
     * Reads every per-app value from AppsDatabaseHelper once, so the paths, class name and binding
     * stay fixed for this proxy's lifetime even if the database changes.
     */
    BDJAppProxy(final int orgId, final int appId)
    {
        this.orgId = orgId;
        this.appId = appId;
        
        /* parse class path */
        final String cacheBase =
            AppsDatabaseHelper.getAppCacheBase();
        this.baseDirectory =
            AppsDatabaseHelper.getAppBaseDirectory(orgId, appId);
        final String classpathExt =
            AppsDatabaseHelper.getAppClasspathExt(orgId, appId);
        this.classPath = AppManagerUtil.buildClassPath(
            cacheBase,
            baseDirectory,
            classpathExt);
        /* extract class name */
        this.classname = AppsDatabaseHelper.getAppClassname(this.orgId, this.appId);

        /* extract app binding */
        this.appBinding = AppsDatabaseHelper.getAppBinding(this.orgId, this.appId);
    }
    
    public final void addStateChangeListener(AppStateChangeEventListener listener)
    {
        listeners.put(listener);
    }

    /**
     * With sync true it waits up to 1000 ms for the destroy to finish and then reports DESTROYED;
     * with sync false it only hands the runner a NotifyInfo for this proxy and calls no setState
     * here.
     */
    public final synchronized void destroy(boolean sync)
    {
        if (null != MainXletContext.getCurrentContext())
        {
            BDJAssert.doAssert(false, "this function must be called from the global context");
        }
        this.awaitCompletion(1000);
        int appState = this.appState;

        boolean success = true;

        // NOT_LOADED still fires a DESTROYED event; setState writes appState only when a runtime
        // exists.
        if (appState == AppProxy.NOT_LOADED)
        {
            BDJTrace.info("destroyBDJApp -- the app is not loaded");
            setState(appState, AppProxy.DESTROYED, false);
            return;
        }
        else if (appState == AppProxy.DESTROYED)
        {
            BDJTrace.info("[BDJAppProxy]destroyBDJApp -- the app is already destroyed");
            // noStateChange is true here, so listeners get a DESTROYED event flagged as no real
            // change.
            setState(appState, AppProxy.DESTROYED, true);
            return;
        }
        else if (sync)
        {
            // Requires runtimeState and its runner to exist, which holds for any state other than
            // NOT_LOADED and DESTROYED once prepareRuntime has run.
            success = this.runtimeState.runner.destroyApp(sync, appState, null);
            this.runtimeState.runner.waitForCompletion(1000);
            setState(appState, AppProxy.DESTROYED, false);
        }
        else
        {
            NotifyInfo notifyInfo = new NotifyInfo(this);
            success = this.runtimeState.runner.destroyApp(sync, appState, notifyInfo);
        }
        // Focus is cleared on both the sync and async paths, but not on the two early returns
        // above.
        EventManager.getInstance().setFocusedComponent(null);
        if (!success)
        {
            BDJTrace.error("destroyXlet() failed");
        }
    }
    
    /**
     * @return the appId
     */
    public final int getAppId() {
        return appId;
    }


    /**
     * @return the appBinding
     */
    public final int getAppBinding() {
        return appBinding;
    }


    /**
     * Returns null and logs an error when no runtime exists, for example before prepareRuntime or
     * after releaseRuntime.
     */
    public final ClassLoader getClassLoader()
    {
        if (null == this.runtimeState)
        {
            BDJTrace.error("AppProxy runtime state object == null");
            return null;
        }
        return this.runtimeState.runner.getClassLoader();
    }
    
    /**
     * @return the classname
     */
    public final String getClassname()
    {
        return classname;
    }
    
    /**
     * @return the orgId
     */
    public final int getOrgId()
    {
        return orgId;
    }
    
    public final String[] getStartArgs()
    {
        if (null == this.runtimeState)
        {
            BDJTrace.error("AppProxy runtime state object == null");
            return null;
        }
        return this.runtimeState.args;
    }
    
    public final int getAppState()
    {
        return this.appState;
    }

    public final AppThreadGroup getThreadGroup()
    {
        if (null == this.runtimeState)
        {
            BDJTrace.error("AppProxy runtime state object == null");
            return null;
        }
        return this.runtimeState.threadGroup;
    }
    
    /**
     * Prefers the state held by the runner's XletRunnerContext and falls back to appState when no
     * runtime or no app context exists.
     */
    public final int getEffectiveState()
    {
        return (null != this.runtimeState &&
                null != this.runtimeState.app) ?
            this.runtimeState.app.state :
            this.appState;
    }

    /**
     * @return the context
     */
    public final MainXletContext getContext()
    {
        if (null == this.runtimeState)
        {
            if (traceAppManager)
            {
                BDJTrace.error("error, the AppProxy runtime state object is null");
            }
            return null;
        }
        return this.runtimeState.context;
    }

    /**
     * NOT_LOADED first builds the runtime and then sends the init command; LOADED reuses the
     * existing runtime; any other state is only logged, with no event fired.
     */
    public final synchronized void init()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;
        BDJAssert.doAssert(appState == AppProxy.NOT_LOADED || this.runtimeState != null, "wrong app state!!");

        NotifyInfo notifyInfo = new NotifyInfo(this);

        if (appState == AppProxy.NOT_LOADED)
        {
            prepareRuntime();
            this.runtimeState.runner.sendInitCommand(appState, notifyInfo);
        }
        else if (appState == DVBJProxy.LOADED)
        {
            this.runtimeState.runner.sendInitCommand(appState, notifyInfo);
        }
        else
        {
            BDJTrace.error("wrong app state when calling initXlet(): " + appState);
        }
    }

    public final boolean isSigned()
    {
        if (null == this.runtimeState)
        {
            BDJTrace.error("AppProxy runtime state object == null");
            return false;
        }
        return this.runtimeState.signed;
    }
    
    /**
     * Control code 1 gives true and 2 gives false; any other code triggers an assertion and then
     * returns false.
     */
    public final boolean isAutoStart()
    {
        final int controlCode =
            AppsDatabaseHelper.getAppControlCode(orgId, appId);
        if (controlCode == 0x1)
        {
            return true;
        }
        else if (controlCode == 0x2)
        {
            return false;
        }
        else
        {
            BDJAssert.doAssert(false, "unknown app control code");
            return false;
        }
    }
    
    public final boolean isExtractedEntry (final String tag)
    {
        synchronized(extractedEntries)
        {
            return extractedEntries.contains(tag);
        }
    }

    /**
     * Any state other than NOT_LOADED fires a LOADED event flagged as no change and returns
     * without touching the runtime.
     */
    public final synchronized void loadXlet()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;
        BDJAssert.doAssert(
            appState == AppProxy.NOT_LOADED || (null != this.runtimeState),
            "wrong app state!!");
        NotifyInfo notifyInfo = null;

        if (appState != AppProxy.NOT_LOADED)
        {
            BDJTrace.error("wrong app state when calling loadXlet(): " + appState);
            setState(appState, DVBJProxy.LOADED, true);
            return;
        }

        // Always true at this point because the other case returned above.
        if (appState == AppProxy.NOT_LOADED)
        {
            prepareRuntime();
            notifyInfo = new NotifyInfo(this);
            this.runtimeState.runner.sendLoadCommand(appState, notifyInfo);
        }
    }
    
    /**
     * Requires an existing runtime, since the context is dereferenced below. It finds the
     * permission file, reads it unless its entry was already extracted, stores the parsed data on
     * the context, and then loads the signature.
     */
    public final void loadPermissions()
    {
        byte[] permRequestData = null;
        String entryName = null;
        URL permURL = this.findPermFile();

        if (null != permURL)
        {
            // Entry name inside the jar, after "!/".
            int jarEntryIndex = permURL.toString().indexOf("!/");
            entryName =
                permURL.toString().substring(jarEntryIndex + 2);
        }

        /* Check if the entry has already been extracted. */
        synchronized(this.extractedEntries)
        {
            // With no permission file, entryName stays null, the set does not contain it, and
            // readBytes(null) returns null, so the else branch below runs.
            if (!this.extractedEntries.contains(entryName))
            {
                permRequestData = readBytes(permURL);
            }
        }

        if (null != permRequestData)
        {
            this.runtimeState.context.setPRFInfo(BDJSecurityUtil.getPermReqFileData(permRequestData));

            BDJXMLHandler xmlHandler = new BDJXMLHandler();
            xmlHandler.parseXMLFile(permRequestData, true);
            this.runtimeState.context.setCredentialInfo(xmlHandler);
        }
        else
        {
            // With no data, an empty XMLInformation is stored, so the context always gets some PRF
            // info object.
            XMLInformation xmlInfo = new XMLInformation();
            this.runtimeState.context.setPRFInfo(xmlInfo);
        }

        /* Load Signature data */
        loadSignature();
    }
    
    /**
     * When no signature block file name is returned, or parsing throws, the exception is printed
     * and the context's signer info is left as it was.
     */
    public final void loadSignature()
    {
        String fileName = BDJSecurityUtil.getSignatureBlockFile(this.orgId, this.appId);
        if (null != fileName)
        {
            try
            {
                PKCS7SignedData signedData = new PKCS7SignedData(fileName);
                this.runtimeState.context.setSignerInfo(signedData);
            }
            catch (Exception e)
            {                
                e.printStackTrace();
            }
        }
    }

    /**
     * For any state other than NOT_LOADED or DESTROYED it reports DESTROYED first; releaseRuntime
     * then resets appState to NOT_LOADED, so listeners see DESTROYED before the runtime is gone.
     */
    public final synchronized void unload()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;

        if (appState == AppProxy.NOT_LOADED)
        {
            BDJTrace.error("wrong app state : NOT_LOADED");
        }
        else if (appState == AppProxy.DESTROYED)
        {
            BDJTrace.trace("the app is already destroyed");
        }
        else
        {
            /* Neither NOT_LOADED nor DESTROYED: mark the app destroyed
             * before the runtime is released.
             */
            setState(appState, AppProxy.DESTROYED, false);
        }

        if (null != runtimeState)
        {
            releaseRuntime();
        }
        else
        {
            BDJTrace.trace("the BD-J app has already released: " + this.classname);
        }
    }

    /**
     * Moves STARTED to PAUSED directly through setState without sending a command to the runner,
     * unlike pauseXlet.
     */
    public final synchronized void pause()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;

        BDJAssert.doAssert(
            appState == AppProxy.NOT_LOADED || (null != this.runtimeState),
            "wrong app state!!");

        if (this.appState != AppProxy.STARTED)
        {
            BDJTrace.error("wrong app state when calling notifyPaused(): " + this.appState);
            return;
        }
        setState(appState, AppProxy.PAUSED, false);
    }

    public final synchronized void pauseXlet()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;
        BDJAssert.doAssert(
            appState == AppProxy.NOT_LOADED ||(null != this.runtimeState),
            "wrong app state!!");

        if (null != MainXletContext.getCurrentContext())
        {
            BDJAssert.doAssert(false, "this function must be called from the global context");
        }

        // Only STARTED sends a pause command; other states fire a PAUSED event flagged as no
        // change.
        if (appState == AppProxy.STARTED)
        {
            NotifyInfo notifyInfo = new NotifyInfo(this);
            this.runtimeState.runner.sendPauseCommand(appState, notifyInfo);
        }
        else
        {
            BDJTrace.error("wrong app state when calling pauseXlet(): " + appState);
                setState(appState, AppProxy.PAUSED, true);
        }
    }

    /**
     * Logs but still proceeds when the app is not DESTROYED; teardown errors are printed, and the
     * finally block always clears the record and resets appState.
     */
    public final synchronized void releaseRuntime()
    {
        if (null == this.runtimeState)
        {
            return;
        }
        int appState = this.appState;
        if (appState != AppProxy.DESTROYED)
        {
            BDJTrace.error("in release(), the app shall be in DESTROYED state, app state: " + appState);
        }
        try
        {
            tearDownRuntime();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        finally
        {
            // tearDownRuntime may already have released the runner and nulled the app and context,
            // so each part is null-checked before use.
            synchronized(this.stateLock)
            {
                AppRecord r = this.runtimeState;
                if (null != r.runner)
                {
                    r.runner.release();
                }
                r.runner = null;
                r.args = null;
                if (null != r.app)
                {
                    r.app.reset();
                }
                if (null != r.threadGroup)
                {
                    r.threadGroup.clearContext();
                }
                r.threadGroup = null;
                r.app = null;
                r.context = null;
                
                this.runtimeState = null;                
                this.appState = AppProxy.NOT_LOADED;
            }
        }
    }

    /**
     * Only STARTED or PAUSED apps have a default scene worth refreshing; a missing context or
     * scene factory also ends quietly.
     */
    public final void refreshDefaultFont()
    {
        if (this.appState != AppProxy.STARTED &&
            this.appState != AppProxy.PAUSED)
        {
            return; // can not refresh
        }

        MainXletContext ctx = this.getContext();
        if (ctx == null)
        {
            return;
        }
        if (ctx.m_xletHSceneFactory == null)
        {
            return;
        }
        HScene defaultHScene = ctx.m_xletHSceneFactory.getDefaultHScene();
        defaultHScene.reloadDefaultFont();
    }

    public final void removeStateChangeListener(AppStateChangeEventListener listener)
    {
        listeners.remove(listener);
    }
    
    /**
     * The trace text below says startXlet, but the command sent is sendResumeCommand.
     */
    public final synchronized void resume()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;

        BDJAssert.doAssert(
            appState == AppProxy.NOT_LOADED ||(null != this.runtimeState),
            "wrong app state!!");

        if (null != MainXletContext.getCurrentContext())
        {
            BDJAssert.doAssert(false, "this function must be called from the global context");
        }

        if (appState == AppProxy.PAUSED)
        {
            NotifyInfo notifyInfo = new NotifyInfo(this);
            boolean success =
                this.runtimeState.runner.sendResumeCommand(appState, notifyInfo);
            if (!success)
            {
                BDJTrace.error("startXlet() failed");
            }
        }
        else
        {
            BDJTrace.error("wrong app state when calling resumeXlet(): " + appState);
            setState(appState, AppProxy.STARTED, true);
        }
    }

    /**
     * Restarts a paused app with the args saved by the last start; start then takes its PAUSED
     * branch. The nested synchronized call is allowed because Java monitors are reentrant.
     */
    public final synchronized void resumeRequest()
    {
        this.awaitCompletion(1000);
        int appState = this.appState;

        BDJAssert.doAssert(
            appState == AppProxy.NOT_LOADED || null != this.runtimeState,
            "wrong app state!!");

        if (appState == AppProxy.PAUSED)
        {
            this.start(this.runtimeState.args);
        }
        else
        {
            BDJTrace.error("wrong app state when calling resumeRequest(): " + this.appState);
        }
    }

    public final synchronized void start(final String[] args)
    {
        this.awaitCompletion(1000);
        int appState = this.appState;

        BDJAssert.doAssert(
            appState == AppProxy.NOT_LOADED ||
            null != this.runtimeState,
            "wrong app state!!");

        if (null != MainXletContext.getCurrentContext())
        {
            BDJAssert.doAssert(false, "this function must be called from the global context");
        }

        NotifyInfo info = new NotifyInfo(this);
        // NOT_LOADED builds the runtime and waits for the root scene before initialising
        // presentation, so the xlet starts on a ready scene.
        if (appState == AppProxy.NOT_LOADED)
        {
            prepareRuntime();
            BDRootScene.waitForRootSceneReady ();
            BDRootScene.getRootScene().initPresentation();
            // Args are stored before the command is sent so that resumeRequest can replay them
            // later.
            this.runtimeState.args = args;
            this.runtimeState.runner.sendStartCommand(appState, info);
            this.runtimeState.loaded = true;
        }
        else if (appState == DVBJProxy.LOADED)
        {
            this.runtimeState.args = args;
            this.runtimeState.runner.sendStartCommand(appState, info);
            this.runtimeState.loaded = true;
        }
        else if (appState == AppProxy.PAUSED)
        {
            // loaded set means a start command was already sent; in that case only a STARTED event
            // flagged as no change is fired.
            if (!this.runtimeState.loaded)
            {
                this.runtimeState.args = args;
                this.runtimeState.runner.sendStartCommand(appState, info);
                this.runtimeState.loaded = true;
            }
            else
            {
                setState(appState, AppProxy.STARTED, true);
            }
        }
        else if (appState == AppProxy.STARTED)
        {
            setState(appState, AppProxy.STARTED, true);
        }
        else if (appState == AppProxy.DESTROYED)
        {
        	BDJTrace.trace("startBDJApp -- this app is already destroyed");
            setState(appState, AppProxy.STARTED, true);
        }
        else
        {
            BDJTrace.error("wrong app state when calling startXlet(): " + appState);
            setState(appState, AppProxy.STARTED, true);
        }
    }

    /**
     * When noStateChange is true, or no runtime exists, appState is left unchanged and the trace
     * says "failed", but listeners are still notified. All of this runs under stateLock, so
     * listener callbacks run while that lock is held.
     */
    public final void setState(final int oldState, final int newState, final boolean noStateChange)
    {
        synchronized(this.stateLock)
        {
            if (null == this.runtimeState && traceAppManager == true)
            {
                BDJTrace.info("Application has been released!");
            }
            
            String failureStr = "failed";
            if (null != this.runtimeState && !noStateChange)
            {
                this.appState = newState;
                failureStr = "succeeded";
            }
            if (traceAppManager)
            {
                BDJTrace.info("state change " + failureStr + " : " + this
                        + ", " + oldState
                        + " -> " + newState);
            }

            AppID appId = new AppID(this.orgId, this.appId);

            // Generate AppManager Events based on the change in AppState
            AppProxy appProxy = AppsDatabase.getAppsDatabase().getAppProxy(appId);

            // If the AppsDatabase has no proxy for this id, appState may already have changed
            // above but no event is sent to listeners.
            if (null== appProxy)
            {
                BDJTrace.info("App-orgID: " + this.orgId + ", App-appID: " + this.appId + " => getAppProxy(appID) returns null");
                return;
            }

            AppStateChangeEvent evt =
                new AppStateChangeEvent(
                    appId, oldState, newState, appProxy, noStateChange);
            this.listeners.process(evt);
        }
    }

    public final String toString()
    {
        return "BDJAppProxy (" +
            this.orgId + ", " +
            this.appId + ", " +
            this.classname + ")";
    }
    
    /**
     * Errors from the reflective resume are caught and printed, so callers such as tearDownRuntime
     * continue.
     */
    public final void resumeThreadGroup ()
    {
        if (null == this.runtimeState)
        {
            if (traceAppManager)
            {
                BDJTrace.trace("the AppProxy runtime state object is null, the app may be not loaded");
            }
            return;
        }
        try
        {
            resumeGroupThreads(this.runtimeState.threadGroup);
        }
        catch (Throwable t)
        {
            BDJTrace.trace("resumeThreadGroup() throws an exception");
            t.printStackTrace();
        }
    }

    public final void suspendThreads ()
    {
        if (null == this.runtimeState)
        {
            if (traceAppManager)
            {
                BDJTrace.trace("the AppProxy runtime state object is null, the app may be not loaded");
            }
            return;
        }
        // activeCount is only an estimate, so enumerate may leave trailing null slots; the loop
        // skips them.
        Thread[] threads = new Thread[this.runtimeState.threadGroup.activeCount()];
        this.runtimeState.threadGroup.enumerate(threads);
        // The native lock map lock is taken first and each thread's native lock second, so every
        // suspension happens while both are held.
        synchronized (this.runtimeState.context.getXletNativeLockMapLock())
        {
            for (int i = 0; i < threads.length; i++)
            {
                Thread t = threads[i];
                if (null != t && t.isAlive())
                {
                    Object lock = this.runtimeState.context.getThreadNativeLock(t);
                    synchronized (lock)
                    {
                        PortingHelper.getInstance().suspendThread(t);
                    }
                }
            }
        }
    }
    
    /**
     * For a class name "com.foo.Main" it looks for "com/foo/bluray.Main.perm" and then
     * "com/foo/dvb.Main.perm". A class name without a dot gives an empty package prefix.
     */
    private URL findPermFile()
    {
        final URL[] cp = new URL[this.classPath.length];
        for (int i = 0; i < cp.length; ++i)
        {
            try
            {
                // A malformed entry is printed and leaves a null slot in the URL array.
                cp[i] = new URL(this.classPath[i]);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }
        final URLClassLoader cl = new URLClassLoader(cp);
        final String fqn =
            (AppsDatabaseHelper.getAppClassname(this.orgId, this.appId))
                .replace('.', '/');
        int peIndex = fqn.lastIndexOf('/');
        final String packagename = fqn.substring(0, peIndex + 1);
        final String defaultClassname = fqn.substring(peIndex + 1);
        final String[] childTypeStrings = new String[] {"bluray", "dvb"};

        /*
         * Look for the Blu-ray named permission request file first,
         * then for the DVB named one.
         */
        for (int i = 0; i < childTypeStrings.length; ++i)
        {
            final String childTypeString = childTypeStrings[i];
            final String permName =
                packagename + childTypeString + "." + defaultClassname
                    + ".perm";
            URL permUrl = cl.findResource(permName);
            if (permUrl != null)
            {
                return permUrl;
            }
        }
        return null;
    }

    /**
     * Returns null for a null URL or when an IOException occurs.
     */
    private static byte[] readBytes(URL url)
    {
        byte[] result = null;
        if (null != url)
        {
            try
            {
                URLConnection uc = url.openConnection();
                InputStream is = uc.getInputStream();
                result = new byte[is.available()];

                is.read(result);
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Clears the extracted-entry set and creates a fresh AppRecord, so each load starts without
     * state from a previous run.
     */
    private void prepareRuntime()
    {
        this.extractedEntries.clear();
        this.runtimeState = new AppRecord(this);

        ArrayList cp = new ArrayList();
        String path;
        for (int i = 0; i < this.classPath.length; ++i)
        {
            path = this.classPath[i];
            // Only entries that start with "jar:file:/" are put into the runtime class path; other
            // entries are not added to cp.
            if (path.startsWith("jar:file:/"))
            {
                // Check if classPath is jar package.
                int urlEndIndex = path.indexOf("!");
                // Takes the five characters ending four before "!". For "jar:file:/c/00001.jar!/"
                // that is "00001".
                String jarEntryName =
                    path.substring(urlEndIndex - 9, urlEndIndex - 4);

                StringBuffer temp = new StringBuffer();
                temp.append(AppsDatabaseHelper.getAppJarCacheBase(this.orgId, this.appId));
                String bufferName = temp.append(jarEntryName).toString();
                this.runtimeState.signed =
                    BDJSecurityUtil.isAppIDSignedRange(this.appId);

                HashSet extracted =
                    JarAuthenication.extractJar(
                        path.startsWith("file:///")
                            ? path.substring(8) : path,
                        bufferName,
                        this.runtimeState.signed);
                if (null != extracted)
                {
                    cp.add("file://" + bufferName + path.substring(urlEndIndex + 1));
                    cp.add(this.classPath[i]);
                    synchronized(this.extractedEntries)
                    {
                        this.extractedEntries.addAll(extracted);
                    }
                }
            }
        }
        
        if (traceAppManager)
        {
            BDJTrace.info("Start printing class path for application:OID("+this.orgId+"), " + "AID("+this.appId+")");
            for (int i = 0; i < cp.size(); i++)
            {
                BDJTrace.info("ClassPath<"
                    + i + ">:" + cp.get(i));
            }
        }

        this.runtimeState.context = new MainXletContext(this);
        ThreadGroup baseThreadGroup = MainXletContext.getBaseThreadGroup ();
        // The app's threads live in their own group under the base group, capped at normal
        // priority, so teardown can enumerate and stop them together.
        this.runtimeState.threadGroup =
            new AppThreadGroup(baseThreadGroup,
                               "BDJThreadGroup-" + this.classname,
                               this.runtimeState.context);

        this.runtimeState.threadGroup.setMaxPriority(Thread.NORM_PRIORITY);
        
        this.runtimeState.app = new XletRunnerContext();

        this.runtimeState.runner = new AppCommandRunner(this.runtimeState.app);

        // The runner thread is created inside the app's thread group, so it is one of the threads
        // tearDownRuntime enumerates.
        this.runtimeState.thread = 
            new Thread(this.runtimeState.threadGroup,
                this.runtimeState.runner,
                "XletRunnerThread-" + this.classname);

        this.runtimeState.thread.start();

        this.runtimeState.context.initEventQueue();
        this.runtimeState.context.initPaintRunner();

        this.runtimeState.app.classPath = (String[])cp.toArray(new String[0]);
        this.runtimeState.context.initAccessiblePaths(
        this.runtimeState.app.classPath);

        this.runtimeState.app.name = this.classname;
        this.runtimeState.app.xletContext = this.runtimeState.context;
    }

    /**
     * Waits for the runner's pending command when one exists and logs a timeout. Callers ignore
     * the return value.
     */
    private boolean awaitCompletion(final int msecTimeout)
    {
        if (null != this.runtimeState &&
            null != this.runtimeState.runner &&
            !this.runtimeState.runner.waitForCompletion(msecTimeout))
        {
            BDJTrace.error(
                "waitForCompletion( " + msecTimeout + " ) timed out");
            return false;
        }
        return false;
    }

    /**
     * Resumes suspended threads first, so threads stopped by suspendThreads can run and exit
     * during the joins below.
     */
    private void tearDownRuntime()
    {
        resumeThreadGroup();
        
        /* 1. stop event manager */
        this.runtimeState.context.stopEventQueue();

        /* 2. stop command runner */
        this.runtimeState.runner.forceExit(500);
        /* 3. release the xlet context */
        this.runtimeState.context.releaseContext();
        this.runtimeState.context = null;

        // Immediately after forceExit, we should regard the runner thread
        // as a zombie thread
        if (this.runtimeState.thread.isAlive() && traceAppManager == true)
        {
            BDJTrace.trace(
                "the runner thread is still active: " +
                this.runtimeState.thread);
        }

        this.runtimeState.runner.release();
        this.runtimeState.runner = null;

        this.runtimeState.threadGroup.list();
        final Thread threadList[] =
            new Thread[this.runtimeState.threadGroup.activeCount()];
        this.runtimeState.threadGroup.enumerate(threadList);
        
        // One shared deadline bounds the total wait for all threads to about 300 ms, not 300 ms
        // per thread.
        final long int_exit_deadline = System.currentTimeMillis() + 300;
        for (int i = 0; i < threadList.length; ++i)
        {
            Thread t = threadList[i];
            if (null != t && t.isAlive())
            {
                long t1 = System.currentTimeMillis();
                // At least 1 ms is used because join(0) would wait forever once the deadline has
                // passed.
                t1 = Math.max(1, int_exit_deadline - t1);
                try
                {
                    t.join(t1);
                }
                catch (InterruptedException iex)
                {
                    iex.printStackTrace();
                }
            }
        }

        // Do an aggressive stop of BG NativeThreads
        //
        final long end_deadline = System.currentTimeMillis() + 300;
        // Threads still alive after the grace period are stopped through PortingHelper and joined
        // against a second shared 300 ms deadline.
        for (int i = 0; i < threadList.length; ++i)
        {
            Thread t = threadList[i];
            if (null == t)
            {
                BDJTrace.trace("[BDJAppProxy] got null thread.");
                continue;
            }
            if (t.isAlive())
            {
                PortingHelper.getInstance().stopThread(t);
                long t1 = System.currentTimeMillis();
                t1 = Math.max(1, end_deadline - t1);
                try
                {
                    t.join(t1);
                }
                catch (java.lang.InterruptedException iex)
                {
                    iex.printStackTrace();;
                }
            }
        }

        // destroy throws IllegalThreadStateException while the group still has live threads; that
        // case is only traced.
        if(!this.runtimeState.threadGroup.isDestroyed())
        {
            try
            {
                this.runtimeState.threadGroup.destroy();
            }
            catch (IllegalThreadStateException ex)
            {
                if (traceAppManager)
                {
                    BDJTrace.trace("failed to destroy thread group, got exception: " + ex);
                }
            }
        }
        this.runtimeState.app.reset();
        this.runtimeState.app = null;
        
        String path;
        // Deletes the extracted copy of each jar, using the same five-character name derived in
        // prepareRuntime.
        for (int i = 0; i < this.classPath.length; ++i)
        {
            path = this.classPath[i];
            if (path.startsWith("jar:file:/"))
            {
                // Check if classPath is jar package.
                int urlEndIndex = path.indexOf("!");
                String jarEntryName =
                    path.substring(urlEndIndex - 9, urlEndIndex - 4);

                StringBuffer temp = new StringBuffer();
                temp.append(AppsDatabaseHelper.getAppJarCacheBase(this.orgId, this.appId));
                JarAuthenication.deleteExtracted(temp.append(jarEntryName).toString());
            }
        }
    }

    /**
     * Reads ThreadGroup's private fields threads, groups, nthreads and ngroups through reflection,
     * resumes this group's threads, and then recurses into the subgroups.
     */
    private void resumeGroupThreads(ThreadGroup group)
    {
        Class mygroupC;
        try
        {
            mygroupC = Class.forName("java.lang.ThreadGroup");
        }
        catch (ClassNotFoundException e1)
        {
            e1.printStackTrace();
            return;
        }

        
        // The reflective reads run inside enterMiddleWare, and the finally block always calls
        // leaveMiddleWare, even on the early returns.
        BDJSecurityManager.getInstance().enterMiddleWare();
        
        int nthreads = 0, ngroups = 0;
        Thread[] tempTList = null;
        ThreadGroup[] tempGList = null;
        
        try
        {
            Field f = mygroupC.getDeclaredField("threads");
            f.setAccessible(true);
            tempTList = (Thread[])f.get(group);
            
            f = mygroupC.getDeclaredField("groups");
            f.setAccessible(true);
            tempGList = (ThreadGroup[])f.get(group);
            
            f = mygroupC.getDeclaredField("nthreads");
            f.setAccessible(true);        
            nthreads = (Integer)f.get(group);
    
            f = mygroupC.getDeclaredField("ngroups");
            f.setAccessible(true);
            ngroups = (Integer)f.get(group);
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
            return ;
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
            return;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            return;
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
        
        synchronized(group)
        {
            for (int i = 0; i < nthreads; ++i)
            {
                PortingHelper.getInstance().resumeThread(tempTList[i]);
            }
            // nthreads is reused as the subgroup count for the recursive loop below.
            nthreads = ngroups;

            ThreadGroup[] tempList = tempGList;
            // Create a copy here in order to avoid deadlock.
            // Since resumeGroupThreads(thr) will obtain its lock, it may
            // result in a dead lock.
            if (tempList != null)
            {
                tempGList = new ThreadGroup[ngroups];
                System.arraycopy(tempList, 0, tempGList, 0, ngroups);
            }
        }
        
        for (int i = 0; i < nthreads; ++i)
        {
            resumeGroupThreads(tempGList[i]);
        }
    }
}
