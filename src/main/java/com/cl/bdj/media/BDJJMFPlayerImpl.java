/*
 * Implements the JMF Player state machine (Unrealized, Realizing, Realized, Prefetching,
 * Prefetched, Started) as an abstract base and leaves the real media work to the abstract hook
 * methods. Each public call first checks isControllerInactive, then changes the state through
 * setState under controllerStateLock and reports the change through the event manager. start and a
 * restarting setMediaTime are serialized on mediaTimeLock with the commandLocked flag, and they
 * block in waitForPlaybackReady until notifyPlaybackReady marks the player Started. A resource id
 * comes from the shared player manager on the first start and is given back on deallocate, and
 * platform status codes arrive through updatePlaybackStatus.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.Clock;
import javax.media.ClockStartedError;
import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.NotPrefetchedError;
import javax.media.NotRealizedError;
import javax.media.Player;
import javax.media.StopTimeSetError;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

import org.bluray.media.InvalidPlayListException;

public abstract class BDJJMFPlayerImpl implements Player {
    /**
     * Used only by checkSecurityPermission to check the current title's permission.
     */
    private static final BDJMessageHelper messageHelper = BDJMessageHelper.getInstance();
    /**
     * True when the registry dump setting is nonzero, and gates every trace call and stack dump in
     * this class.
     */
    protected static final boolean DEBUG = 0 != RegistryHelper.isDumpBDJMediaCommand();
    /**
     * Internal playback states kept in m_InternalState apart from the JMF state: startAtTime sets
     * STARTING, notifyPlaybackReady sets STARTED, and stop treats STOPPED as meaning the engine is
     * not playing.
     */
    protected static final int STARTED = 600;
    protected static final int STARTING = 500;
    protected static final int STOPPED = 400;
    protected static final int STOPPING = 300;
    /**
     * Shared manager: the constructor registers with it, close unregisters, and startAtTime and
     * releaseResourceId obtain and return resources and active-player entries through it.
     */
    protected static BDJPlayerMgr m_PlayerMgr = BDJPlayerMgr.getInstance();
    /**
     * Set while a start or a restarting setMediaTime waits for playback; other callers on
     * mediaTimeLock wait in a loop until it is cleared and notifyAll runs.
     */
    private boolean commandLocked = false;
    private boolean closed = false;
    /**
     * Set by notifyBDLocatorChanged so that start restarts even a Started player, and cleared in
     * notifyPlaybackReady once the ready resource id matches getResourceID.
     */
    private boolean locatorChanged = false;
    /**
     * Cleared by startAtTime and set by notifyPlaybackReady; it is one of the two exit conditions
     * of waitForPlaybackReady.
     */
    private boolean playbackReady = false;
    /**
     * Guards the writes to state, previousState and targetState in setState and the read in
     * getState; deallocate holds it for its whole transition.
     */
    private Object controllerStateLock = new Object();
    private int state = Unrealized;
    private int playerType = BDJInsideDef.BDJ_PLAYERTYPE_NONE;
    private int previousState = Unrealized;
    /**
     * While above zero, setTargetState ignores its argument, so the state changes made inside
     * prefetch's nested realize or inside startAtTime keep the outer target.
     */
    private int suspendCount = 0;
    private int targetState = Unrealized;
    private MainXletContext owner = null;
    private Object playbackReadyLock = new Object();
    private Object mediaTimeLock = new Object();
    protected BDJControlFactory m_ControlFactory = null;
    /**
     * When true, notifyPlaybackReady still marks the player Started but posts none of the start
     * events; startAtTime clears it.
     */
    protected boolean m_DataStarved = false;
    protected BDJMediaEventManager m_EventManager = null;
    protected float m_fMediaRate = BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED;
    protected int m_InternalState = STOPPED;
    /**
     * Set by a restarting setMediaTime; notifyPlaybackReady then posts a media time position
     * changed event and clears it.
     */
    protected boolean m_IsRestart = false;
    protected BDJMediaControlHelper m_MediaHelper = BDJMediaControlHelper.getInstance();
    /**
     * Stays BDJ_RESOURCE_INVALID until the first startAtTime allocates a resource, and
     * releaseResourceId sets it back.
     */
    protected int m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;
    /**
     * Clock.RESET means no stop time is set; the comparisons against it are by reference.
     */
    protected Time m_tAutoStopTime = Clock.RESET;
    /**
     * Position the next start plays from; setMediaTime sets it, and resetPlaybackEnv puts it back
     * to zero.
     */
    protected Time m_tMediaStartTime = new Time(0);
    /**
     * What getMediaTime reports while Prefetched; stop and a non-started setMediaTime set it, and
     * startAtTime resets it to zero.
     */
    protected Time m_tMediaStopTime = new Time(0);

    /**
     * Called by setRate on a Started player, and by startAtTime after play begins when the stored
     * rate is not normal speed.
     */
    protected abstract void hookChangeMediaRate(float rate);

    protected abstract Time hookGetDuration();

    /**
     * Backs getMediaNanoseconds except while the internal state is STARTING.
     */
    protected abstract long hookGetMediaNanoseconds();

    protected abstract float hookGetRate();

    /**
     * Receives the start position in nanoseconds from startAtTime after a resource id has been
     * assigned.
     */
    protected abstract void hookPlayAtTime(long nanoseconds);

    protected abstract void hookPrefetch();

    /**
     * setRate asks with "rate change" before it stores a new rate on a player that is not Started.
     */
    protected abstract boolean hookQueryPlayerCapability(String capability);

    /**
     * May throw; setSource resets the playback environment only when this returns normally.
     */
    protected abstract void hookSetDataSource(DataSource dataSource) throws IncompatibleSourceException, InvalidPlayListException;

    /**
     * Pushes a stop time to the engine, from setStopTime on a Started player and from startAtTime
     * when one is stored.
     */
    protected abstract void hookSetStopTime(Time time);

    protected abstract void hookStop();

    /**
     * Receives each status code that updatePlaybackStatus does not handle itself.
     */
    protected abstract void hookUpdatePlaybackStatus(int status, long resourceID, long statusInfo);

    protected abstract String getPlayerName();

    /**
     * Compared with the id passed to notifyPlaybackReady to decide whether a locator change has
     * taken effect.
     */
    protected abstract int getResourceID();

    public BDJJMFPlayerImpl(int playerType) {
        this.playerType = playerType;
        // The event manager is built before the control factory because the factory takes it as an
        // argument.
        this.m_EventManager = new BDJMediaEventManager(this);
        this.m_ControlFactory = new BDJControlFactory(this, this.playerType, this.m_EventManager);
        // The owner is the xlet context current at construction; close clears it.
        this.owner = MainXletContext.getCurrentContext();
        m_PlayerMgr.registerPlayer(this.playerType, this);
    }

    /**
     * Does not keep the controller; it only checks states, and when the added controller is
     * Realized or Realizing it forces this player to Realized, so a Prefetched player drops back
     * to Realized and posts a transition event.
     */
    @Override // javax.media.Controller
    public void addController(Controller newController) {
        if (getState() == Started) {
            throw new ClockStartedError("Controllor already starts");
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        if (newController.getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        if ((newController.getState() == Realized || newController.getState() == Realizing) && getState() != Realized) {
            setState(Realized);
            this.m_EventManager.postTransitionEvent(getPreviousState(), getState(), getTargetState());
        }
    }

    @Override // javax.media.Controller
    public void addControllerListener(ControllerListener listener) {
        this.m_EventManager.addControllerListener(listener);
    }

    /**
     * A second call returns at once. stop and deallocate run before closed is set because both
     * return early once isControllerInactive sees closed.
     */
    @Override // javax.media.Controller
    public void close() {
        if (this.closed) {
            return;
        }
        stop();
        deallocate();
        this.closed = true;
        m_PlayerMgr.unregisterPlayer(this.playerType, this);
        if (null != this.m_EventManager) {
            this.m_EventManager.postControllerClosedEvent();
            this.m_EventManager.freeResource();
            // After this removeControllerListener must guard against null, which it does.
            this.m_EventManager = null;
        }
        this.m_ControlFactory = null;
        this.owner = null;
    }

    /**
     * Started throws ClockStartedError; Prefetched and Prefetching fall back to Realized,
     * Realizing to Unrealized, and Unrealized or Realized stay as they are. In every non-throwing
     * case the resource is released and a deallocate event is posted with the current start time.
     */
    @Override // javax.media.Controller
    public void deallocate() {
        synchronized (this.controllerStateLock) {
            if (isControllerInactive()) {
                return;
            }
            if (getState() != Prefetched && getState() != Prefetching) {
                if (getState() == Unrealized) {
                    // Re-setting the same state still records previousState, so the event reports
                    // an Unrealized to Unrealized transition.
                    setState(Unrealized);
                } else if (getState() == Realizing) {
                    setState(Unrealized);
                } else if (getState() != Started) {
                    setState(Realized);
                } else {
                    if (DEBUG) {
                        BDJTrace.error(new StringBuffer().append("Called in started player, Internal State(").append(this.m_InternalState).append(")").toString());
                    }
                    throw new ClockStartedError();
                }
            } else {
                setState(Realized);
            }
            releaseResourceId();
            this.m_EventManager.postDeallocateEvent(getPreviousState(), getState(), getTargetState(), this.m_tMediaStartTime);
        }
    }

    @Override // javax.media.Controller
    public Control getControl(String controlType) {
        // Returns null rather than throwing once the player is closed or its context is disposed.
        if (isControllerInactive()) {
            return null;
        }
        return this.m_ControlFactory.getControl(controlType);
    }

    @Override // javax.media.Controller
    public Component getControlPanelComponent() {
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        return null;
    }

    @Override // javax.media.Controller
    public Control[] getControls() {
        if (isControllerInactive()) {
            return null;
        }
        return this.m_ControlFactory.getControls();
    }

    @Override // javax.media.Controller
    public Time getDuration() {
        if (isControllerInactive()) {
            return null;
        }
        return hookGetDuration();
    }

    @Override // javax.media.Controller
    public GainControl getGainControl() {
        if (isControllerInactive()) {
            return null;
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        return (GainControl) getControl("javax.media.GainControl");
    }

    @Override // javax.media.Controller
    public long getMediaNanoseconds() {
        // Reports zero from startAtTime until notifyPlaybackReady moves the internal state on, so
        // no stale engine position shows while starting.
        if (STARTING == this.m_InternalState) {
            return 0L;
        }
        return hookGetMediaNanoseconds();
    }

    @Override // javax.media.Controller
    public Time getMediaTime() {
        // Returns the stored stop-time object itself while Prefetched, e.g. the position captured
        // by stop or the value given to setMediaTime.
        if (Prefetched == getState()) {
            return this.m_tMediaStopTime;
        }
        return new Time(getMediaNanoseconds());
    }

    public MainXletContext getOwner() {
        return this.owner;
    }

    @Override // javax.media.Controller
    public float getRate() {
        if (isControllerInactive()) {
            return 0.0f;
        }
        return hookGetRate();
    }

    @Override // javax.media.Controller
    public Time getStartLatency() {
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        return new Time(0);
    }

    public Time getStartTime() {
        return this.m_tMediaStartTime;
    }

    @Override // javax.media.Controller
    public int getState() {
        int currentState;
        synchronized (this.controllerStateLock) {
            currentState = this.state;
        }
        return currentState;
    }

    @Override // javax.media.Controller
    public Time getStopTime() {
        // An inactive player reports a zero time, not Clock.RESET.
        if (isControllerInactive()) {
            return new Time(0L);
        }
        return this.m_tAutoStopTime;
    }

    @Override // javax.media.Controller
    public Time getSyncTime() {
        return null;
    }

    public int getTargetState() {
        return this.targetState;
    }

    @Override // javax.media.Controller
    public TimeBase getTimeBase() {
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        return null;
    }

    @Override // javax.media.Controller
    public Component getVisualComponent() {
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        return null;
    }

    @Override // javax.media.Controller
    public Time mapToTimeBase(Time tMediaTime) throws ClockStoppedException {
        // Returns its argument unchanged; only an Unrealized player throws.
        if (getState() == Unrealized) {
            throw new ClockStoppedException("unrealized");
        }
        return tMediaTime;
    }

    @Override // javax.media.Controller
    public void prefetch() {
        if (isControllerInactive()) {
            return;
        }
        // The target is set to Prefetched before the suspend count is raised, so the setState
        // calls inside realize leave the target as Prefetched.
        if (getState() == Unrealized) {
            setTargetState(Prefetched);
            updateSuspendCount(true);
            try {
                realize();
            } finally {
                updateSuspendCount(false);
            }
        }
        // Only Realized goes through Prefetching; any other state is re-set to itself so
        // previousState equals the current state, and the completion event below is still posted,
        // even for a Started player.
        if (getState() == Realized) {
            setState(Prefetching);
            setTargetState(Prefetched);
            hookPrefetch();
            this.m_EventManager.postTransitionEvent(getPreviousState(), getState(), getTargetState());
            setState(Prefetched);
        } else {
            setState(getState());
        }
        this.m_EventManager.postPrefetchCompleteEvent(getPreviousState(), getState(), getTargetState());
    }

    @Override // javax.media.Controller
    public void realize() {
        if (isControllerInactive()) {
            return;
        }
        // Realizing is reported by a transition event and then replaced by Realized at once; a
        // player already past Unrealized only re-sets its state before the completion event.
        if (getState() == Unrealized) {
            setState(Realizing);
            setTargetState(Realized);
            this.m_EventManager.postTransitionEvent(getPreviousState(), getState(), getTargetState());
            setState(Realized);
        } else {
            setState(getState());
        }
        this.m_EventManager.postRealizeCompleteEvent(getPreviousState(), getState(), getTargetState());
    }

    @Override // javax.media.Controller
    public void removeController(Controller oldController) {
        if (getState() == Started) {
            throw new ClockStartedError("Controllor already starts");
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
    }

    @Override // javax.media.Controller
    public void removeControllerListener(ControllerListener listener) {
        if (null != this.m_EventManager) {
            this.m_EventManager.removeControllerListener(listener);
        }
    }

    @Override // javax.media.Controller
    public void setMediaTime(Time mediaTime) {
        if (isControllerInactive()) {
            return;
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        if (DEBUG) {
            BDJTrace.info(new StringBuffer().append("MediaTime(").append(mediaTime.getNanoseconds()).append(")").toString());
        }
        synchronized (this.mediaTimeLock) {
            // wait releases mediaTimeLock so the running command can finish; an interrupt is
            // printed and the loop keeps waiting.
            while (true == this.commandLocked) {
                try {
                    if (DEBUG) {
                        BDJTrace.info("setMediaTime has been locked, wait...");
                    }
                    this.mediaTimeLock.wait();
                    if (DEBUG) {
                        BDJTrace.info("previous setMediaTime command complete");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            boolean needRestart = false;
            // Restart path: the restarting event is posted with the position before hookStop, the
            // player drops to Prefetched, the new start time is announced, prefetch re-posts its
            // completion, and syncStart plays from the new time.
            if (getState() == Started) {
                needRestart = true;
                this.m_EventManager.postRestartingEvent(Started, getState(), Started, getMediaTime());
                hookStop();
                setState(Prefetched);
                this.m_tMediaStartTime = mediaTime;
                this.m_EventManager.postMediaTimeSetEvent(this.m_tMediaStartTime);
                prefetch();
                // Set before syncStart so the notifyPlaybackReady that follows posts the position
                // changed event.
                this.m_IsRestart = true;
                syncStart(this.m_tMediaStartTime);
            } else {
                // A player that is not Started only stores the position; both times are updated so
                // getMediaTime in Prefetched reports it at once.
                this.m_tMediaStartTime = mediaTime;
                this.m_tMediaStopTime = mediaTime;
                this.m_EventManager.postMediaTimeSetEvent(this.m_tMediaStartTime);
            }
            // Only a restart waits for playback; commandLocked keeps a concurrent start or
            // setMediaTime waiting until it is ready.
            if (needRestart) {
                this.commandLocked = true;
                waitForPlaybackReady();
                this.commandLocked = false;
            }
            this.mediaTimeLock.notifyAll();
        }
    }

    @Override // javax.media.Controller
    public float setRate(float newRate) {
        if (isControllerInactive()) {
            return 0.0f;
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        // A Started player is stopped at its current position, re-prefetched and marked Started
        // again before the engine changes rate; m_fMediaRate is left as is here and is set when
        // updatePlaybackStatus gets a rate-change status.
        if (getState() == Started) {
            Time stoptime = getMediaTime();
            this.m_EventManager.postRestartingEvent(Started, getState(), Started, stoptime);
            setState(Prefetched);
            this.m_EventManager.postStopEvent(getPreviousState(), getState(), getTargetState(), stoptime);
            prefetch();
            setState(Started);
            hookChangeMediaRate(newRate);
        } else {
            // The rate is stored only if the subclass reports the capability, but the event is
            // posted either way, so an unsupported rate leaves the old value in the event and the
            // return value.
            if (hookQueryPlayerCapability("rate change")) {
                this.m_fMediaRate = newRate;
            }
            this.m_EventManager.postRateChangeEvent(this.m_fMediaRate);
        }
        return this.m_fMediaRate;
    }

    @Override // javax.media.Player
    public void setSource(DataSource source) throws IncompatibleSourceException, InvalidPlayListException {
        if (isControllerInactive()) {
            return;
        }
        hookSetDataSource(source);
        resetPlaybackEnv();
    }

    @Override // javax.media.Controller
    public void setStopTime(Time autoStopTime) {
        if (isControllerInactive()) {
            return;
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
        // A Started player rejects a second stop time or one already behind the current position,
        // e.g. at media time 5 s a stop time of 3 s throws StopTimeSetError; otherwise the engine
        // gets it at once.
        if (getState() == Started) {
            if (this.m_tAutoStopTime != Clock.RESET) {
                throw new StopTimeSetError(null);
            }
            Time mediaTime = getMediaTime();
            if (mediaTime.getNanoseconds() > autoStopTime.getNanoseconds()) {
                throw new StopTimeSetError(null);
            }
            hookSetStopTime(autoStopTime);
        }
        // A player that is not Started only stores the time, and startAtTime applies it on the
        // next start.
        this.m_tAutoStopTime = autoStopTime;
        this.m_EventManager.postStopTimeChangeEvent(this.m_tAutoStopTime);
    }

    @Override // javax.media.Controller
    public void setTimeBase(TimeBase tBase) {
        // Only checks states; the time base is not stored.
        if (getState() == Started) {
            throw new ClockStartedError("Controllor already starts");
        }
        if (getState() == Unrealized) {
            throw new NotRealizedError(null);
        }
    }

    @Override // javax.media.Controller
    public void start() {
        synchronized (this.mediaTimeLock) {
            // Waits for a pending start or restarting setMediaTime to clear commandLocked; wait
            // releases the lock while blocked.
            while (true == this.commandLocked) {
                try {
                    if (DEBUG) {
                        BDJTrace.info("start has been locked, wait...");
                    }
                    this.mediaTimeLock.wait();
                    if (DEBUG) {
                        BDJTrace.info("previous start command complete");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // The permission is checked here once, so the startAtTime call below passes false
                // to skip a second check.
                checkSecurityPermission();
                // This lock is already held by the outer block, and Java monitors are reentrant,
                // so this does not block.
                synchronized (this.mediaTimeLock) {
                    if (DEBUG) {
                        BDJTrace.info(new StringBuffer().append(getPlayerName()).append(" calls <start()>").toString());
                    }
                    if (!isControllerInactive()) {
                        // A Started player is restarted only when its locator changed; otherwise
                        // only the start event is posted again.
                        if (getState() != Started || this.locatorChanged) {
                            if (getState() == Started) {
                                hookStop();
                                setState(Prefetched);
                            }
                            // The player is walked forward one state at a time, and each step must
                            // reach its expected state or the matching JMF error is thrown.
                            if (getState() == Unrealized) {
                                realize();
                                if (getState() != Realized) {
                                    throw new NotRealizedError(null);
                                }
                            }
                            if (getState() == Realized) {
                                prefetch();
                                if (getState() != Prefetched) {
                                    throw new NotPrefetchedError(null);
                                }
                            }
                            if (getState() == Prefetched) {
                                startAtTime(this.m_tMediaStartTime, false);
                            }
                        } else {
                            if (DEBUG) {
                                BDJTrace.info(new StringBuffer().append(getPlayerName()).append(" is already started").toString());
                            }
                            this.m_EventManager.postStartEvent(getPreviousState(), getState(), getTargetState(), this.m_tMediaStartTime, this.m_tMediaStartTime);
                        }
                    }
                }
                // Blocks until notifyPlaybackReady or a Started state; the finally clears the lock
                // and wakes waiters even when a step above threw.
                this.commandLocked = true;
                waitForPlaybackReady();
            } finally {
                this.commandLocked = false;
                this.mediaTimeLock.notifyAll();
            }
        }
    }

    @Override // javax.media.Controller
    public void stop() {
        if (isControllerInactive()) {
            return;
        }
        synchronized (this.mediaTimeLock) {
            if (DEBUG) {
                BDJTrace.info(new StringBuffer().append("Internal State = ").append(this.m_InternalState).toString());
            }
            // With the engine already stopped only the JMF state is fixed up: Prefetching goes to
            // Realized, Prefetched and Started go to Prefetched, and any other state is left alone
            // without calling setState.
            if (STOPPED == this.m_InternalState) {
                switch (getState()) {
                    case Prefetching:
                        setState(Realized);
                        break;
                    case Prefetched:
                    case Started:
                        setState(Prefetched);
                        break;
                }
            } else {
                // the time stopped at, which a stopped player reports
                this.m_tMediaStopTime = getMediaTime();
                hookStop();
                setState(Prefetched);
            }
            // The event position comes from getMediaTime, which for a Prefetched player is the
            // stored stop time.
            this.m_EventManager.postStopByRequestEvent(getPreviousState(), getState(), getTargetState(), getMediaTime());
        }
    }

    /**
     * The argument is used as the media position to play from, and the security check is done
     * inside startAtTime.
     */
    @Override // javax.media.Clock
    public void syncStart(Time tBase) {
        synchronized (this.mediaTimeLock) {
            startAtTime(tBase, true);
        }
    }

    public String toString() {
        return getPlayerName();
    }

    public void updatePlaybackStatus(int status, long resourceID, long statusInfo) {
        if (this.closed) {
            return;
        }
        switch (status) {
            case BDJInsideDef.BDJ_MEDIA_EVENT_RESOURCEWITHDRAWN:
                if (DEBUG) {
                    BDJTrace.info(new StringBuffer().append(getPlayerName()).append(" receives <RESOURCEWITHDRAWN>:").append(statusInfo).toString());
                }
                // A withdrawn resource stops and deallocates the player before the withdrawal
                // event is posted.
                stop();
                deallocate();
                this.m_EventManager.postResourceWithdrawnEvent();
                return;
            case BDJInsideDef.BDJ_MEDIA_EVENT_RESOURUNAVAILABLE:
                this.m_EventManager.postResourceUnavailableEvent();
                return;
            case BDJInsideDef.BDJ_MEDIA_EVENT_RATECHANGE:
                // For this status the rate arrives in resourceID scaled by 1000, e.g. 2000 gives a
                // rate of 2.0.
                this.m_fMediaRate = resourceID / 1000.0f;
                this.m_EventManager.postRateChangeEvent(this.m_fMediaRate);
                if (DEBUG) {
                    BDJTrace.info(new StringBuffer().append("PostRateChangeEvent, new Rate: ").append(this.m_fMediaRate).toString());
                    return;
                }
                return;
            default:
                hookUpdatePlaybackStatus(status, resourceID, statusInfo);
                return;
        }
    }

    /**
     * Inactive means closed, or the context returned by MainXletContext.getCurrentContext is
     * disposed; a null context counts as active.
     */
    protected boolean isControllerInactive() {
        MainXletContext main;
        if (this.closed) {
            return true;
        }
        if (null != (main = MainXletContext.getCurrentContext()) && main.isDisposed()) {
            return true;
        }
        return false;
    }

    protected boolean isRestarting() {
        return this.m_IsRestart;
    }

    protected void notifyBDLocatorChanged() {
        this.locatorChanged = true;
    }

    protected void notifyPlaybackReady(int nResourceID) {
        synchronized (this.playbackReadyLock) {
            try {
                // The locator flag is cleared only when the ready resource is this player's, but
                // the state and playbackReady are set in every case.
                if (getResourceID() == nResourceID) {
                    this.locatorChanged = false;
                }
                setState(Started);
                this.playbackReady = true;
                // Events are skipped while data starved or while stopping, so waiters still wake
                // but no start is announced. The order is duration, start, optional position
                // change, rate, then media presented.
                if (true != this.m_DataStarved && STOPPING != this.m_InternalState) {
                    this.m_InternalState = STARTED;
                    if (DEBUG) {
                        BDJTrace.info(new StringBuffer().append("Post <Start_Event> for ").append(getPlayerName()).toString());
                    }
                    this.m_EventManager.postDurationUpdateEvent(getDuration());
                    this.m_EventManager.postStartEvent(getPreviousState(), getState(), getTargetState(), this.m_tMediaStartTime, this.m_tMediaStartTime);
                    if (this.m_IsRestart) {
                        this.m_EventManager.postMediaTimePositionChangedEvent(getPreviousState(), getState(), getTargetState(), this.m_tMediaStartTime);
                        this.m_IsRestart = false;
                    }
                    this.m_EventManager.postRateChangeEvent(this.m_fMediaRate);
                    this.m_EventManager.postMediaPresentedEvent();
                }
            } finally {
                // Wakes any thread in waitForPlaybackReady even if posting an event throws.
                this.playbackReadyLock.notifyAll();
            }
        }
    }

    protected void releaseResourceId() {
        // Does nothing when no resource is held, so repeated deallocate calls skip the manager.
        // Otherwise the resource is returned, the id invalidated, the control factory told and the
        // active entry removed.
        if (this.m_nResourceId != BDJInsideDef.BDJ_RESOURCE_INVALID) {
            m_PlayerMgr.releaseResource(this.playerType, this);
            this.m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;
            this.m_ControlFactory.setResourceId(this.m_nResourceId);
            m_PlayerMgr.RemoveActivePlayer(this.playerType, this);
        }
    }

    /**
     * Called after a new source is set: internal state, positions, stop time and rate go back to
     * their initial values; the JMF state is untouched.
     */
    protected void resetPlaybackEnv() {
        this.m_InternalState = STOPPED;
        this.m_tMediaStartTime = new Time(0);
        this.m_tMediaStopTime = new Time(0);
        this.m_tAutoStopTime = Clock.RESET;
        this.m_fMediaRate = BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED;
    }

    protected void setInternalState(int internalState) {
        this.m_InternalState = internalState;
    }

    protected Object getControllorStateLock() {
        return this.controllerStateLock;
    }

    // Play list id of the first active play list player, or -1 if there is none.
    protected int getCurrentPlayingPlayListID() {
        // A null anywhere along the chain, whether the array, its first entry or the locator, is
        // caught and turned into -1.
        try {
            return ((BDJPlayListPlayer) m_PlayerMgr.getActivePlayer(1)[0]).getCurrentLocator().getPlayListId();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Records the old state as previousState for event posting and moves the target along with it
     * unless the suspend count is nonzero.
     */
    protected void setState(int lastState) {
        synchronized (this.controllerStateLock) {
            this.previousState = this.state;
            this.state = lastState;
            setTargetState(lastState);
        }
    }

    protected int getPreviousState() {
        return this.previousState;
    }

    private void updateSuspendCount(boolean bIncrease) {
        if (bIncrease) {
            this.suspendCount++;
            return;
        }
        this.suspendCount--;
    }

    /**
     * Ignored while the suspend count is nonzero, which keeps the target set by the outer prefetch
     * or startAtTime call.
     */
    private void setTargetState(int targetState) {
        if (this.suspendCount == 0) {
            this.targetState = targetState;
        }
    }

    private void checkSecurityPermission() {
        // Checked only when the title key is not valid; the current title number minus one is
        // passed to the permission check, e.g. title 3 checks index 2.
        if (!BDJSecurityManager.TitleKeyValid) {
            int currentTitle = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
            if (!messageHelper.checkPermission(currentTitle - 1)) {
                throw new SecurityException();
            }
        }
    }

    private void startAtTime(Time time, boolean bCheckSecuriyPermission) {
        if (bCheckSecuriyPermission) {
            checkSecurityPermission();
        }
        synchronized (this.mediaTimeLock) {
            // STARTING is set before the inactive check, so getMediaNanoseconds reports zero from
            // here until notifyPlaybackReady.
            this.m_InternalState = STARTING;
            if (isControllerInactive()) {
                return;
            }
            // The target becomes Started and the suspend count keeps it there until the finally
            // block.
            setTargetState(Started);
            updateSuspendCount(true);
            try {
                if (getState() == Started) {
                    throw new ClockStartedError("Controllor already starts");
                }
                if (getState() != Prefetched) {
                    throw new NotPrefetchedError("Illegal state");
                }
                // Clearing playbackReady makes waitForPlaybackReady wait for this start's
                // notifyPlaybackReady and not an earlier one.
                this.playbackReady = false;
                this.m_DataStarved = false;
                this.m_tMediaStopTime = new Time(0);
                // A resource is allocated only on the first start after construction or a release,
                // and the player is then listed as active.
                if (this.m_nResourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
                    this.m_nResourceId = m_PlayerMgr.getResource(this.playerType, this);
                    this.m_ControlFactory.setResourceId(this.m_nResourceId);
                    m_PlayerMgr.AddActivePlayer(this.playerType, this);
                }
                hookPlayAtTime(time.getNanoseconds());
                // Rate and stop time are applied after play begins; a start position past the
                // stored stop time throws StopTimeSetError, e.g. starting at 12 s with a stop time
                // of 10 s.
                if (this.m_fMediaRate != BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED) {
                    hookChangeMediaRate(this.m_fMediaRate);
                }
                if (this.m_tAutoStopTime != Clock.RESET) {
                    if (time.getNanoseconds() > this.m_tAutoStopTime.getNanoseconds()) {
                        throw new StopTimeSetError(null);
                    }
                    hookSetStopTime(this.m_tAutoStopTime);
                }
            } finally {
                updateSuspendCount(false);
            }
        }
    }

    /**
     * Returns only when the state is Started or playbackReady is set, with no overall timeout.
     * Each pass waits up to 3000 ms on playbackReadyLock, so a notify missed between the check and
     * the wait delays the exit by at most that long.
     */
    protected void waitForPlaybackReady() {
        int ctr = 0;
        int state = getState();
        while (true) {
            if (Started == state || true == this.playbackReady) {
                break;
            }
            // With DEBUG on, a stack is dumped after every four waits that ended without the
            // player getting ready, about twelve seconds when no notify arrives, and the count
            // starts again.
            if (3 < ctr) {
                if (DEBUG) {
                    BDJTrace.info("Waiting more than 3 times! Start printing stack trace");
                    Thread.dumpStack();
                }
                ctr = 0;
            }
            synchronized (this.playbackReadyLock) {
                try {
                    ctr++;
                    if (DEBUG) {
                        BDJTrace.info(new StringBuffer().append(getPlayerName()).append(" Wait for playback ready, curState(").append(getState()).append("), PlaybackReady(").append(this.playbackReady).append(")").toString());
                    }
                    this.playbackReadyLock.wait(3000L);
                } catch (InterruptedException e1) {
                    InterruptedException e = e1;
                    BDJTrace.info(new StringBuffer().append("Exception Message = ").append(e.getMessage()).toString());
                    e.printStackTrace();
                }
            }
            state = getState();
        }
    }
}
