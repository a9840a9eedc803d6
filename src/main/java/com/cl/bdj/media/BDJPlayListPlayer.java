/*
 * Plays a Blu-ray PlayList through the JMF player framework. A locator from a data source or from
 * selectPlayList is checked and rebuilt by applyPlayList, and the inherited hook methods then
 * prefetch, start, change rate, stop and query the native media helper. Native playback events
 * arrive in hookUpdatePlaybackStatus, which filters them against the current playlist and the
 * cached mark, item and playlist ids, updates player state and posts the matching application
 * events. hookPlayAtTime sets seekPending and resets lastMarkId, so the next PLAYBACK_CHANGE event
 * and the first mark report are handled. UO mask comparison stays off until the PLAYPLAYLIST event
 * has arrived.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJDVBMediaSelectControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJPlaylistAWTVideoSizeControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.titleinfo.SIManagerImp;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;


import javax.media.ClockStartedError;
import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.net.InvalidLocatorException;

/**
 * PlayList 播放器 真正调用 mediahelper 方法的类,维护播放时相关状态的类,
 * 并处理底层上报的播放事件
 */
public class BDJPlayListPlayer extends BDJJMFPlayerImpl {

    /* 用来保存最近一次触发 USER OPERATION MASKED CHANGE 事件时的UO Mask Table 状态 */
    private boolean[] uoMaskTable = null;

    /* 当前 PlayList 的 BDLocator */
    private BDLocator playListLocator = null;

    /* 开始播放时置为 true，之后的 PlayItem 切换事件只在其为 true 时处理一次 */
    private boolean seekPending = false;

    /* 当前播放的播放点 */
    private BDLocator currentLocator = null;

    /* 当前播放 Playlist 的播放类型 */
    private int playbackType = 0;

    /* 指示 UO Mask Table 是否已经被初始化 */
    private boolean uoMaskInitialized = false;

    /* 最近一次到达的 MARK 或 ITEM 的位置后缀，比如 ".MARK:1" */
    private String positionSuffix = null;

    /**
     * Control used to post mark and item events and to query and reset their discontinuity flags;
     * fetched once in the constructor.
     */
    private BDJPlaybackControl playbackControl = null;

    /**
     * Id of the last reported mark, used to drop repeated regular mark events; -1 means none yet,
     * and hookPlayAtTime sets it back to -1 on every start.
     */
    private int lastMarkId = -1;

    /**
     * Id of the last play item seen; a play item event only triggers presentation, service
     * component and subtitle notifications when its id differs from this value.
     */
    private int lastPlayItemId = -1;

    /**
     * Playlist id from the last handled PLAYBACK_CHANGE; -3 marks that none has been seen, so the
     * first playlist does not raise a presentation-changed notification.
     */
    private int lastPlayListId = -3;

    /* UO Mask Table 控制变量，用来获取和设置UO Mask Table */
    private BDJUOMaskTableControl uoMaskTableControl = null;

    /**
     * Registers as a playlist-type player, then looks up the playback and UO mask controls from
     * the inherited control factory, which must already exist once the super constructor returns.
     */
    public BDJPlayListPlayer() {
        super(BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST);
        playbackControl = (BDJPlaybackControl) m_ControlFactory
                .getControl("org.bluray.media.PlaybackControl");
        uoMaskTableControl = (BDJUOMaskTableControl) m_ControlFactory
                .getControl("org.bluray.media.UOMaskTableControl");
    }

    /**
     * Includes the locator for trace output; it shows "null" before any playlist is applied.
     */
    protected String getPlayerName() {
        return "PlayListPlayer(" + playListLocator + ")";
    }

    /**
     * The playlist id serves as the resource id, with -1 when no playlist has been applied.
     */
    protected int getResourceID() {
        if (null != playListLocator) {
            return playListLocator.getPlayListId();
        }
        return -1;
    }

    /* 获取底层播放的准确位置 */
    public BDLocator getCurrentLocator() {
        // Outside the Started state no position registers are read, and the applied locator
        // (possibly null) is returned as is.
        if (getState() != Started) {
            return playListLocator;
        }

        // Rebuilds a locator from live player registers, so stream selections made during playback
        // show up in the result.
        try {
            int audio = RegisterAccessHelper
                    .getPSR(RegisterAccess.PSR_AUDIO_STN);
            // Only the low 12 bits of the PG/text register are kept as the subtitle stream number.
            int subtitle = RegisterAccessHelper
                    .getPSR(RegisterAccess.PSR_PG_TXTST_STN) & 0x0FFF;
            // Register 14 is read twice: bits 8 to 15 give the value used as V2 and bits 0 to 7
            // the value used as A2.
            int sidevideo = (RegisterAccessHelper
                    .getPSR(14) >> 8) & 0xFF;
            int sideaudio = (RegisterAccessHelper
                    .getPSR(14) & 0xFF);
            // The locator keeps the applied playlist id and positionSuffix, the last mark or item
            // reached, plus the stream numbers read above, so it follows the player's current
            // position.
            currentLocator = new BDLocator("bd://PLAYLIST:"
                    + StringUtil.toZeroPadString(
                            playListLocator.getPlayListId(),
                            5)
                    + positionSuffix
                    + ".V1:001&A1:"
                    + StringUtil.toZeroPadString(audio,
                            3)
                    + "&V2:"
                    + StringUtil.toZeroPadString(sidevideo,
                            3)
                    + "&A2:"
                    + StringUtil.toZeroPadString(sideaudio,
                            3)
                    + "&P:"
                    + StringUtil.toZeroPadString(subtitle,
                            3));
        } catch (InvalidLocatorException e) {
            // When the built string is rejected, the applied playlist locator is stored and
            // returned instead.
            e.printStackTrace();
            currentLocator = playListLocator;
        }
        return currentLocator;
    }

    /**
     * Changes the playlist of a player; when the change is allowed, listeners are told through
     * notifyBDLocatorChanged.
     */
    public void selectPlayList(BDLocator locator)
            throws javax.tv.locator.InvalidLocatorException,
            InvalidPlayListException {
        // A started player may switch playlists only when it is in infinite still mode and its
        // media time is 0. In every other Started case ClockStartedError is thrown.
        if (getState() == Started
                && ((BDJInsideDef.BDROM_SM_STILL_FOR_INFINITE_DURATION != m_MediaHelper
                        .getStillMode(-1, -1)) || (0 != getMediaNanoseconds()))) {
            throw new ClockStartedError();
        }
        // A locator that is not a playlist locator is reported to the caller as
        // InvalidLocatorException.
        try {
            applyPlayList(locator);
            notifyBDLocatorChanged();
        } catch (IncompatibleSourceException ex) {
            throw new javax.tv.locator.InvalidLocatorException(locator);
        }
    }

    /**
     * Compares the current UO mask table with the stored copy and posts one change event when any
     * entry differs. When no copy is stored yet, the event is always posted.
     */
    private void checkUOMaskTableChange() {
        // Stays inactive until the PLAYPLAYLIST event has set up the table, so marks reached
        // before playback starts never post mask changes.
        if (false == uoMaskInitialized) {
            return;
        }

        // 1. 查询当前 UO Mask Table
        boolean flag = false;
        // A null table leaves the stored copy as it is.
        boolean[] newUO = uoMaskTableControl.getMaskedUOTable();

        if (null == newUO) {
            if (DEBUG) {
                BDJTrace.error("m_uoMaskControl.getMaskedUOTable() returns NULL");
            }
            return; // 如果当前 UO 为空,则不用进行比较
        }

        // 2. 与最近一次保持的 UO Mask Table 进行比较
        if (null != uoMaskTable) {
            int i = 0;
            // Stops at the first differing entry, since one difference is enough to post the
            // event.
            for (i = 0; i < uoMaskTable.length; i++) {
                if (uoMaskTable[i] != newUO[i]) {
                    flag = true;
                    break;
                }
            }
        } else {
            // Force trigger USER OPERATION MASK CHANGE while UOMaskTable is
            // null
            flag = true;
        }

        // 3. 如果 UO Mask Table 发生变化, 则触发 USER OPERATION MASK CHANGE 事件
        if (flag == true) {
            /* 更新 UO Mask Table 到最新值 */
            uoMaskTable = newUO.clone();
            // The stored copy is refreshed before posting, so the next comparison is made against
            // the table just reported.
            m_EventManager.postUOMaskTableChangedEvent(uoMaskTableControl);
        }
    }

    /* 获取当前 PlayList 的 ID, 未设置时返回 -1 */
    private int getCurrentPlayListId() {
        // Used to match incoming events against the playlist that is currently applied.
        if (null == playListLocator) {
            return -1;
        }

        return playListLocator.getPlayListId();
    }

    /* BDPlayListPlayer 特有方法 */
    private void applyPlayList(BDLocator locator)
            throws IncompatibleSourceException, InvalidPlayListException {
        // Only playlist locators are accepted; any other locator raises
        // IncompatibleSourceException, which callers turn into their own locator errors.
        if (locator.isPlayListItem() == false) {
            throw new IncompatibleSourceException();
        }

        // Checks the playlist id first and may raise InvalidPlayListException before any player
        // state is touched.
        BDJDVBMediaSelectControl.checkPlayList(locator.getPlayListId());

        try {
            // A play item id takes precedence over a mark id; when neither is present, the locator
            // carries no position part.
            String markOrItmId = new String();
            // Example: a locator for playlist 5 with item 2 gives ".ITEM:2", and with only mark 4
            // it gives ".MARK:4".
            if (locator.getPlayItemId() != BDLocator.NOTLOCATED) {
                markOrItmId = ".ITEM:"
                        + locator.getPlayItemId();
            } else if (locator.getMarkId() != BDLocator.NOTLOCATED) {
                markOrItmId = ".MARK:" + locator.getMarkId();
            }
            // Rebuilds the locator in a fixed form: the playlist id padded to width 5, the
            // position part, then primary audio, secondary video, secondary audio and PG/text
            // stream numbers, each padded to width 3.
            playListLocator = new BDLocator(
                    "bd://PLAYLIST:"
                            + StringUtil.toZeroPadString(
                                    locator.getPlayListId(),
                                    5)
                            + markOrItmId
                            + ".V1:001&A1:"
                            + StringUtil.toZeroPadString(
                                    locator.getPrimaryAudioStreamNumber(),
                                    3)
                            + "&V2:"
                            + StringUtil.toZeroPadString(
                                    locator.getSecondaryVideoStreamNumber(),
                                    3)
                            + "&A2:"
                            + StringUtil.toZeroPadString(
                                    locator.getSecondaryAudioStreamNumber(),
                                    3)
                            + "&P:"
                            + StringUtil.toZeroPadString(
                                    locator.getPGTextStreamNumber(),
                                    3));
        } catch (InvalidLocatorException e) {
            // When the rebuilt string is rejected, the caller's locator is kept unchanged.
            e.printStackTrace();
            playListLocator = locator;
        }

        // Runs after playListLocator is set, so the reset applies to the newly selected playlist.
        resetPlaybackEnv();

        if (DEBUG) {
            BDJTrace.info("BDLocator: " + playListLocator);
            BDJTrace.info("original locator:" + locator);
        }
    }

    /**
     * Only the "rate change" capability is reported as supported.
     */
    protected boolean hookQueryPlayerCapability(String capability) {
        if (capability.equals("rate change")) {
            return true;
        }

        return false;
    }

    /**
     * Stops native playback, moving through STOPPING to STOPPED, then releases the resource id and
     * turns off the video plane. The event handlers call this before setting the player state to
     * Prefetched.
     */
    protected void hookStop() {

        // 1. 停止播放
        setInternalState(STOPPING);

        // Logo 测试时延迟停止
        MainXletContext mxc;
        // Under logo testing, for one specific main Xlet class, stopping is delayed by three
        // seconds; an interrupted sleep just continues with the stop.
        if ((RegistryHelper.isEnableLogoTesting()) &&
                ((mxc = MainXletContext.getCurrentContext()) != null) &&
                (mxc.getMainClassname().equals("com.sony.bdjtest.tset.AppSig.BDJAppSig60"))) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
        }

        // Queries the AWT video size control before native playback is stopped.
        BDJPlaylistAWTVideoSizeControl awt = (BDJPlaylistAWTVideoSizeControl) m_ControlFactory
                .getControl("javax.tv.media.AWTVideoSizeControl");
        awt.getSize();

        // A native error is only traced; the state still becomes STOPPED.
        int err = m_MediaHelper.stopPlayList();
        MediaErrorHandler.errorTrace(err);

        // 2. 状态更新
        setInternalState(STOPPED);

        /* 释放资源 */
        releaseResourceId();
        // Turns the video plane off after the resource has been released.
        BDJMediaControlHelper.getInstance().activateVideo(false, false);
    }

    /**
     * Returns 0 when the helper reports failure; hookChangeMediaRate also reads 0 as "currently in
     * still".
     */
    protected float hookGetRate() {
        float speed = m_MediaHelper.getCurrentSpeed();

        // The result code is read after the call, because it belongs to the getCurrentSpeed
        // request.
        if (!MediaErrorHandler.isSucceeded(m_MediaHelper.getResult())) {
            return 0;
        }

        return speed;
    }

    /**
     * A rate of 0 puts playback into still instead of setting a zero rate. A non-zero rate applied
     * while the current rate reads 0 first leaves still.
     */
    protected void hookChangeMediaRate(float rate) {
        int err;
        if (0 == rate) {
            // Still client internal function
            err = m_MediaHelper.still(true);
        } else if (0 == hookGetRate()) {
            // Exit still mode
            m_MediaHelper.still(false);
            // Only the setRate result is traced; the return value of still(false) is discarded.
            err = m_MediaHelper.setRate(rate);
        } else {
            err = m_MediaHelper.setRate(rate);
        }
        // Errors from still or setRate are only traced; nothing is thrown to the caller.
        MediaErrorHandler.errorTrace(err);
    }

    /**
     * Reports 0 nanoseconds when the helper call fails. This makes selectPlayList treat the player
     * as being at time zero.
     */
    protected long hookGetMediaNanoseconds() {
        long ns = m_MediaHelper.getCurrentMediaNanosecond();
        if (!MediaErrorHandler.isSucceeded(m_MediaHelper.getResult())) {
            return 0;
        }
        return ns;
    }

    /**
     * The Time is built before the result check; on failure DURATION_UNKNOWN is returned in its
     * place.
     */
    protected Time hookGetDuration() {
        Time duration = new Time(m_MediaHelper.getPlayListDuration());

        if (!MediaErrorHandler.isSucceeded(m_MediaHelper.getResult())) {
            return DURATION_UNKNOWN;
        }

        return duration;
    }

    /**
     * Turns the data source's locator into a BDLocator and applies it as the playlist.
     */
    protected void hookSetDataSource(DataSource dataSource)
            throws IncompatibleSourceException, InvalidPlayListException {
        // Goes through the external string form, so any locator type can be parsed again as a
        // BDLocator.
        String external = dataSource.getLocator().toExternalForm();
        BDLocator bdLocatorDs = null;

        // Text that cannot be parsed as a BDLocator is reported as IncompatibleSourceException.
        try {
            bdLocatorDs = new BDLocator(external);
        } catch (InvalidLocatorException e) {
            e.printStackTrace();
            throw new IncompatibleSourceException();
        }

        applyPlayList(bdLocatorDs);
    }

    /**
     * Does nothing when no playlist has been applied.
     */
    protected void hookPrefetch() {
        if (playListLocator != null) {
            m_MediaHelper.prefetchPlayList(playListLocator.getPlayListId());
        }
    }

    /**
     * The stop time is passed down in nanoseconds; failures are only traced.
     */
    protected void hookSetStopTime(Time time) {
        int err = m_MediaHelper.setPlayListStopTime(time.getNanoseconds());
        MediaErrorHandler.errorTrace(err);
    }

    /**
     * Starts playback at the given media time. It does nothing when no playlist has been applied.
     */
    protected void hookPlayAtTime(long nanosecond) {

        if (playListLocator == null)
            return;

        // Lets the next PLAYBACK_CHANGE event be handled once; that handler clears the flag again.
        seekPending = true;

        // 在选择播放之前复位不连续标志
        playbackControl.resetDiscontinuitiesFlags();

        // Discontinuity flags are cleared first, so marks and items from earlier playback do not
        // suppress reports in this run.
        BDJDVBMediaSelectControl selectControl = (BDJDVBMediaSelectControl) m_ControlFactory
                .getControl("org.dvb.media.DVBMediaSelectControl");

        // Cached for the mark handler, which skips event 30 when this value is 2 or 3.
        this.playbackType = m_MediaHelper
                .getPlayListPlaybackType(playListLocator.getPlayListId());

        // Resets mark filtering, so the first mark after a start is reported even if its id
        // matches the last mark of the previous run.
        lastMarkId = -1;

        try {
            // 重新开始时，从 PlayList 开头播放

            if (m_IsRestart == true) {
                // On restart only the playlist id is given, so selection starts from the playlist
                // itself with no item, mark or stream parts.
                selectControl
                        .select(new BDLocator(
                                "bd://PLAYLIST:"
                                        + StringUtil
                                                .toZeroPadString(
                                                        playListLocator
                                                                .getPlayListId(),
                                                        5)),
                                nanosecond);
            } else {
                // Otherwise the current locator is used; before Started it is the applied playlist
                // locator with its item or mark part.
                selectControl.select(getCurrentLocator(), nanosecond);
            }
        } catch (InvalidServiceComponentException e) {
            /* Is thrown by <code>select()</code> method */
            MediaErrorHandler.trace(e.toString());
        } catch (SecurityException e) {
            /* Is thrown by <code>select()</code> method */
            MediaErrorHandler.trace(e.toString());
        } catch (javax.tv.locator.InvalidLocatorException e) {
            MediaErrorHandler.trace(e.toString());
        } catch (InvalidLocatorException e) {
            /* Is thrown by <code>new BDLocator()</code> */
            MediaErrorHandler.trace(e.toString());
        }
    }

    /**
     * Dispatches native playback events: param1 and param2 carry event-specific values such as
     * time, mark or item id, playlist id or a status flag, as unpacked in each case.
     */
    protected void hookUpdatePlaybackStatus(int eventId, long param1, long param2) {
        switch (eventId) {
        /* 当前播放 playlist 播放结束 <ENDOFMEDIA> */
        case BDJInsideDef.BDJ_MEDIA_EVENT_ENDOFMEDIA: {
            // Here param1 is the end time and param2 the playlist id.
            long time = param1;
            int playList = (int) param2;

            // Holding the controller state lock keeps the stop, state change and event posting
            // together; break exits both the lock and the switch.
            synchronized (getControllorStateLock()) {
            if (DEBUG) {
                BDJTrace.info("Current PlayList(" + getCurrentPlayListId()
                        + ") receive PlayList(" + playList + ") <ENDOFMEDIA> at Time("
                        + time + ")");
            }

            // Events for any other playlist are dropped, such as one arriving late from a playlist
            // that has been replaced.
            if ( playList != getCurrentPlayListId() ) {
                if ( DEBUG ) {
                    BDJTrace.info("Event doesn't match current PlayList, BD-J system won't post this event to application");
                }
                break;
            }

            // The end time is recorded before hookStop, and both posted events carry it.
            m_tMediaStopTime = new Time(time);

            // Native playback is stopped and the player moved back to Prefetched before the
            // end-of-media and stop-by-request events are posted.
            hookStop();

            /* 设置播放器状态为 STOPPED */
            setState(Prefetched);

            m_EventManager.postEndOfMediaEvent(this.getPreviousState(), this.getState(), this
                    .getTargetState(), m_tMediaStopTime);
            m_EventManager.postStopByRequestEvent(this.getPreviousState(), this.getState(), this
                    .getTargetState(), m_tMediaStopTime);
            }

            break;
        }
        /* Current playlist reaches mark */
        case BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_MARK:
        case BDJInsideDef.BDJ_MEDIA_EVENT_MARKCHANGE_REGULAR: {
            // Handles both regular and skip mark events; param1 is the mark id.
            int markId = (int) param1;
            // Repeated regular events for the same mark are dropped, but a skip to the same mark
            // is always handled.
            if (lastMarkId == markId && eventId != BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_MARK) {
                /* do not report same mark */
                break;

            } else {
                lastMarkId = markId;
                // The position suffix is updated even for a discontinuous mark, so
                // getCurrentLocator still reports the true position.
                this.positionSuffix = ".MARK:" + markId;

                // Discontinuous marks are not reported to applications.
                if (playbackControl.isMarkDiscontinuities(markId)) {
                    if (DEBUG) {
                        BDJTrace.info("PlayMark(" + markId + ") is discontinuous, return");
                    }
                    /* The mark is discontinuous, do not report this mark to application */
                } else {
                    m_EventManager.postPlaybackMarkEvent(playbackControl, markId);
                }

                // The UO mask table is checked at every reported mark.
                checkUOMaskTableChange();

                /* 1倍速播放且播放类型不是 2、3 时，再投递 30 号事件 */
                if ((BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED == m_fMediaRate) && 
                    (2 != this.playbackType) && 
                    (3 != this.playbackType)) {

                    // Event 30 is the same id that the "case 30" branch of this switch handles; it
                    // is sent only at normal speed.
                    m_PlayerMgr.postPlaybackEvent(30, markId, 0);
                }
                break;
            }
        }
        case BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_PALYITEM:
        case BDJInsideDef.BDJ_MEDIA_EVENT_PALYITEMCHANGE_REGULAR: {
            // Play item events are ignored unless the player is Started.
            if (Started != getState()) {
                return;
            }

            int playItemId = (int) param1;
            int nSubtitleAvailable = (int) param2;

            // Discontinuous items are not reported, but the notifications and suffix update below
            // still run.
            if (playbackControl.isPlayItemDiscontinuities(playItemId)) {
                if (DEBUG) {
                    BDJTrace.info("PlayItem(" + playItemId
                            + ") is discontinuous, return");
                }
                /*
                 * The playItem is discontinuous, do not report this playItem to
                 * application
                 */
            } else {
                m_EventManager.postPlaybackPlayItemEvent(playbackControl,
                        playItemId);
            }

            // Notifications run only when the item id changes, so a repeated event for the same
            // item posts only the item event.
            if (playItemId != lastPlayItemId) {
                lastPlayItemId = playItemId;
                BDJAppManager.getAppManager().notifyPresentationChanged();
                SIManagerImp
                        .notifyServiceComponentChange(
                                BDJTitleInfoHelper
                                        .getCurrentTitleNumberFromC(),
                                playListLocator.getPlayListId(), playItemId);
                // param2 is 0 when no subtitle is available for the new item; any other value
                // posts the available event.
                if (0 == nSubtitleAvailable) {
                    m_EventManager.postSubtitleNotAvailableEvent();
                } else {
                    m_EventManager.postSubtitleAvailableEvent();
                }
            }

            // Example: param1 = 3 gives ".ITEM:3", which replaces any earlier ".MARK:" suffix.
            this.positionSuffix = ".ITEM:"
                    + param1;
            break;
        }
        // param1 holds the operation value forwarded with the masked event.
        case BDJInsideDef.BDJ_MEDIA_EVENT_UOMASK:
            m_EventManager.postUOMaskedEvent(uoMaskTableControl, (int) param1);
            break;

        // Posted directly, without comparing against the stored table.
        case BDJInsideDef.BDJ_MEDIA_EVENT_UOMASKTABLECHANGE:
            m_EventManager.postUOMaskTableChangedEvent(uoMaskTableControl);
            break;

        /* 开始播放 playlist 时初始化 UO Mask Table */
        case BDJInsideDef.BDJ_MEDIA_EVENT_PLAYPLAYLIST:
            // Turns on mask comparison and takes the current table as the baseline for later mark
            // checks.
            uoMaskInitialized = true;
            if (DEBUG) {
                BDJTrace.info("PlayList: " + getCurrentPlayListId()
                        + " receive BDJ_MEDIA_EVENT_PLAYPLAYLIST => initialize the UOMaskTable.");
            }
            uoMaskTable = uoMaskTableControl.getMaskedUOTable();
            break;

        case BDJInsideDef.BDJ_MEDIA_EVENT_STREAM_INITIALIZED: {
            break;
        }

        case BDJInsideDef.BDJ_MEDIA_EVENT_PLAYBACK_CHANGE: {
            // Handled only after hookPlayAtTime; later PLAYBACK_CHANGE events are ignored until
            // the next start.
            if (seekPending) {
                int playItem = (int) param1;
                int playList = (int) param2;

                try {
                    // Here param1 is the play item and param2 the playlist; a locator that cannot
                    // be built only prints a trace and leaves currentLocator unchanged.
                    currentLocator = new BDLocator(
                            "bd://PLAYLIST:"
                                    + StringUtil.toZeroPadString(playList,
                                            5)
                                    + ".ITEM:" + playItem);

                } catch (InvalidLocatorException e) {
                    e.printStackTrace();
                }
                // A presentation change is signalled only when moving from one seen playlist to a
                // different one, never for the first one.
                if (playList != lastPlayListId) {
                    if (-3 != lastPlayListId) {
                        BDJAppManager.getAppManager()
                                .notifyPresentationChanged();
                    }
                    lastPlayListId = playList;
                }

                // Seeds item tracking, so the next item event for this same item does not repeat
                // the notifications.
                lastPlayItemId = playItem;

                // Signals readiness before the PiP checks below, which may still stop playback.
                notifyPlaybackReady(playList);

                seekPending = false;

                if (DEBUG) {
                    BDJTrace.info("Current PlayList("
                            + playListLocator.getPlayListId()
                            + ") receives event <PLAYBACK_CHANGE>:PlayList("
                            + playList + "), PlayItem(" + playItem + ") ");
                }

                // The plane checks below apply only when the playlist and item carry PiP.
                boolean hasPip = m_MediaHelper.isPlayListWithPiP(playList,
                        playItem);

                if (hasPip) {
                    // isPlaneFullScreen is only traced; the stop decision uses the keep-resolution
                    // and scaling flags alone.
                    boolean isKeepResolution = BDJPlaneControlHelper
                            .getScreenKeepResolution();

                    boolean isPlaneScaling = BDJPlaneControlHelper
                            .isPlaneScaling(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);

                    boolean isPlaneFullScreen = BDJPlaneControlHelper
                            .isPlaneFullScreen(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);

                    if (DEBUG) {
                        BDJTrace.info("isKeepResolution = " + isKeepResolution);
                        BDJTrace.info("isPlaneScaling = " + isPlaneScaling);
                        BDJTrace.info("isPlaneFullScreen = " + isPlaneFullScreen);
                    }

                    /* 带 PiP 的 PlayList，若保持分辨率或主视频被缩放，则停止播放并通知资源不可用 */
                    if (true == isKeepResolution || true == isPlaneScaling) {

                        if (DEBUG) {
                            BDJTrace.info("ScreenKeepResolution == true or Primary Video down scaling, post <ResourceUnavailableEvent>, Spec part 3-2, 13.2.3.1");
                        }
                        // A PiP playlist with kept screen resolution or scaled primary video is
                        // stopped, and ResourceUnavailableEvent is posted.
                        hookStop();

                        /* 设置播放器状态为 STOPPED */
                        setState(Prefetched);

                        /* 发送ResourceUnavailableEvent */
                        m_EventManager.postResourceUnavailableEvent();

                        // Leaves before the service component notification, since playback has
                        // stopped.
                        break;
                    }
                }

                /* 增加service component change 通知 */
                SIManagerImp.notifyServiceComponentChange(BDJTitleInfoHelper
                        .getCurrentTitleNumberFromC(), playList, playItem);
            }

            break;
        }

        /* 当前播放 playlist 播放到autostop time */
        case 30: {
            // Here param1 is the stop time and param2 the playlist id.
            long time = param1;
            int playList = (int) param2;

            // Same locked stop sequence as end of media, but only the stop-at-time event is
            // posted.
            synchronized (getControllorStateLock()) {
            if (DEBUG) {
                BDJTrace
                        .info("Current PlayList("
                                + getCurrentPlayListId()
                                + ") reaches PlayList("
                                + playList
                                + ") AutoStopTime("
                                + playList
                                + ")");
            }

            // Events for any other playlist do not stop this player.
            if ( playList != getCurrentPlayListId() ) {
                if ( DEBUG ) {
                    BDJTrace.info("Event doesn't match current PlayList, BD-J system won't stop this playlist automatically!");
                }
                break;
            }
            hookStop();

            /* 设置播放器状态为 STOPPED */
            setState(Prefetched);
            // The stop time is stored into m_tMediaStopTime while the event is posted.
            m_EventManager.postStopAtTimeEvent(this.getPreviousState(), this.getState(), this
                    .getTargetState(), m_tMediaStopTime = new Time(time));
            }

            break;
        }

        /* 当前播放 playlist 停止 <STOP> */
        case BDJInsideDef.BDJ_MEDIA_EVENT_STOP: {
            // Unlike end of media, this branch does not call hookStop; it only updates state and
            // the video plane.
            if (DEBUG) {
                BDJTrace
                        .info("Current PlayList("
                                + getCurrentPlayListId()
                                + ") receive PlayList("
                                + (int) param2 + ") <STOP> at Time(" + param1 + ")");
            }

            // param1 is the stop time, with 0 meaning none; param2 is the playlist id.
            long time = param1;
            int playList = (int) param2;

            // The playlist is checked, the stop is reported and the state is changed, all under
            // the controller state lock.
            synchronized (getControllorStateLock()) {
            if ( playList != getCurrentPlayListId() ) {
                if ( DEBUG ) {
                    BDJTrace.info("Event doesn't match current PlayList, BD-J system won't post this event to application");
                }
                break;
            }

            // The player manager is told about the stop even when the controller is inactive.
            this.m_PlayerMgr.notifyPlayListStop();

            // An inactive controller keeps its state and video plane unchanged.
            if ( isControllerInactive() ) {
                if ( DEBUG ) {
                    BDJTrace.info("Controller is inactive, so it's unnecessary to post event");
                }
                break;
            }

            setState(Prefetched);

            // A time of 0 leaves the last recorded stop time in place.
            if (0 != time) {
                m_tMediaStopTime = new Time(time);
            }

            /* 将视频平面的显示置无效 */
            BDJMediaControlHelper.getInstance().activateVideo(false, false);
            }

            break;
        }

        /* PAUSE的处理  */
        case BDJInsideDef.BDJ_MEDIA_EVENT_PAUSE:
            if (DEBUG) {
                BDJTrace.info("Post PAUSE event");
            }
            // Posts the player's current previous, current and target states; no state is changed
            // here.
            m_EventManager.postTransitionEvent(this.getPreviousState(), this.getState(), this
                    .getTargetState());
            break;

        /* STILL的处理，和PAUSE一样  */
        case BDJInsideDef.BDJ_MEDIA_EVENT_STILL:
            if (DEBUG) {
                BDJTrace.info("Post STILL event");
            }
            // Treated the same way as pause.
            m_EventManager.postTransitionEvent(this.getPreviousState(), this.getState(), this
                    .getTargetState());
            break;

        case BDJInsideDef.BDJ_MEDIA_EVENT_ANGLECHANGE: {
            /* Added for notifying when angle changing */
            int angle = (int) param1;
            // The angle in param1 is reported only when param2 is non-negative.
            if (param2 >= 0) {
                BDJAngleControl fAngleControl = (BDJAngleControl) m_ControlFactory
                        .getControl("org.bluray.media.AngleControl");

                // The angle control is looked up each time the event arrives.
                m_EventManager.postAngleChangeEvent(fAngleControl, angle);

            }

            break;
        }
        case BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE:
        case BDJInsideDef.BDJ_MEDIA_EVENT_PRIMARYAUDIOCHANGE:
        case BDJInsideDef.BDJ_MEDIA_EVENT_SECONDARYAUDIOCHANGE:
        case BDJInsideDef.BDJ_MEDIA_EVENT_SECONDARYVIDEOCHANGE:
	{ 
            // For these stream selection events, param2 of 0 means success; any other value posts
            // the failed event.
            if (param2 == 0) {  
            	if (DEBUG) {
                    String eventType = new String();

                    switch (eventId) {
                    case BDJInsideDef.BDJ_MEDIA_EVENT_PRIMARYAUDIOCHANGE: {
                        eventType = "select primary audio change";
                        break;
                    }
                    case BDJInsideDef.BDJ_MEDIA_EVENT_SECONDARYAUDIOCHANGE: {
                        eventType = "select secondary audio change";
                        break;
                    }
                    case BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE: {
                        eventType = "select subtitle";
                        break;
                    }
                    case BDJInsideDef.BDJ_MEDIA_EVENT_SECONDARYVIDEOCHANGE: {
                        eventType = "select secondary video";
                        break;
                    }
                    }
                    BDJTrace.info("postMediaSelectSucceededEvent because of "
                            + eventType);
                }
                // The event carries a freshly built current locator, which holds the new stream
                // numbers read from the registers.
                m_EventManager
                        .postMediaSelectSucceededEvent(new BDLocator[] { getCurrentLocator() });
            } else {              
            	if (DEBUG) {
            		BDJTrace.info("postMediaSelectFailedEvent because of "+eventId);
            	}
            	// The failure event also carries the current locator, that is, the selection still
            	// in effect.
            	m_EventManager.postMediaSelectFailedEvent(new BDLocator[] { getCurrentLocator() });
            }
            break;
        	}

        case BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLESTATECHANGE:
            // Only acted on when param2 is non-zero; param1 of 0 then means subtitles were turned
            // off.
            if ((int) param2 != 0) {
                if ((int) param1 == 0) {
                    m_EventManager.postSubtitleNotSelectedEvent();
                } else {
                    // The selected event is posted only when the current subtitle stream number is
                    // in 1 to 255; otherwise nothing is posted.
                    int psr = m_MediaHelper.getCurrentSTStreamNum();
                    if ((psr >= 1) && (psr <= 255)) {
                        m_EventManager.postSubtitleSelectedEvent();
                    }
                }
            }
            break;

        case BDJInsideDef.BDJ_MEDIA_EVENT_USERSTYLECHANGE:
            // Ignored on purpose; no event is posted.
            break;

        case BDJInsideDef.BDJ_MEDIA_EVENT_MEDIAPOSITIONCHANGE: {
            // param1 is taken as the new media position in nanoseconds.
            m_EventManager.postMediaTimePositionChangedEvent(this.getPreviousState(), this
                    .getState(), this.getTargetState(), new Time(param1));

            break;
        }
        case BDJInsideDef.BDJ_MEDIA_EVENT_MEDIATIMENOTIFY:
        {
        	// param1 is forwarded unchanged to the media time event.
        	m_EventManager.postMediaTimeEvent(param1);
        	break;
        }
        case BDJInsideDef.BDJ_MEDIA_EVENT_CLIPDISABLE: 
        case BDJInsideDef.BDJ_MEDIA_EVENT_DATASTARVED:
        {
			 if (DEBUG) {
	                BDJTrace.info("Current PlayList(" + getCurrentPlayListId()+ ")"
	                		+ " receive PlayList("+ param2 +") "
	                		+ ((eventId == BDJInsideDef.BDJ_MEDIA_EVENT_DATASTARVED)
	                				?"<DATASTARVED>":"<CLIPDISABLE>")+" at Time("
	                		+ param1 + ")");
	         }
			 
            // param1 is the stop time and param2 the playlist id; both events share the handling
            // below.
            long time = param1;
            int playList = (int) param2;
            
            synchronized (getControllorStateLock()) {
            // The data-starved flag is set and readiness reported before the inactive check, so
            // both happen even when nothing is posted.
            m_DataStarved = true;

            notifyPlaybackReady(playList);
            
            // An inactive controller is not stopped and gets no events.
            if ( isControllerInactive() ) {
                if ( DEBUG ) {
                    BDJTrace.info("Controller is inactive, so it's unnecessary to post event");
                }
                break;
            }

            // Stops native playback and sets the state to Prefetched, then posts data-starved and
            // stop-by-request events carrying param1 as the stop time.
            hookStop();

            /* 设置播放器状态为 STOPPED */
            setState(Prefetched);

            m_EventManager.postDataStarvedEvent(this.getPreviousState(), this
                    .getState(), this.getTargetState(), m_tMediaStopTime = new Time(time));
            m_EventManager.postStopByRequestEvent(this.getPreviousState(), this.getState(), this
                    .getTargetState(), m_tMediaStopTime);
            }
            
        	// Returns instead of breaking; no code follows the switch, so the effect is the same.
        	return;
        }
		
        default:
            break;

        }
    }

}
