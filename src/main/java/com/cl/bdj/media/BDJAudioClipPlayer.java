/*
 * Plays one interactive audio clip through the media helper, taking its sound from a
 * BDJDataSourceImpl that holds a file path, a byte array or a sound id. The base player drives the
 * hook methods. hookSetDataSource stores and checks the source, and hookPrefetch preloads a file
 * into a buffer. hookPlayAtTime or hookPlayAtPeriod then start playback keyed by m_nResourceId,
 * and hookStop halts it and releases that id. An end-of-media event for the same id stops the
 * player, returns it to Prefetched and posts either a stop-at-time or an end-of-media event.
 */
package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

import javax.media.Clock;
import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;

public class BDJAudioClipPlayer extends BDJJMFPlayerImpl {

    /**
     * Set only by hookSetDataSource. The name, duration, play and prefetch hooks dereference it,
     * so a data source must be set before any of them runs.
     */
    private BDJDataSourceImpl dataSource = null;

    protected int getResourceID() {
        return m_nResourceId;
    }

    public BDJAudioClipPlayer() {
        super(BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP);
    }

    /*
     * For MediaEvent
     */
    public void hookUpdatePlaybackStatus(int event, long param1, long param2) {
        // Only end-of-media is handled. param1 carries the resource id of the clip that finished,
        // so events for other resources fall through without effect.
        switch (event) {
        // end of media
        case BDJInsideDef.BDJ_MEDIA_EVENT_IM_ENDOFMEDIA:
            if (m_nResourceId == (int) param1) {
                // Playback ran to the end, so the reported stop time is the clip's full duration.
                m_tMediaStopTime = hookGetDuration();

                // hookStop releases the resource id, which is why the id comparison above must
                // come before this call.
                hookStop();
                setState(Prefetched);

                // With an auto stop time at or before the clip's end, the stop the application
                // asked for is reported. For example, an auto stop at 3 s on a 5 s clip posts
                // StopAtTime, while no auto stop (RESET) or one at 6 s posts EndOfMedia.
                if (Clock.RESET != m_tAutoStopTime
                        && m_tAutoStopTime.getNanoseconds() <= m_tMediaStopTime
                                .getNanoseconds()) {
                    // StopAtTime event post
                    m_EventManager.postStopAtTimeEvent(getPreviousState(),
                            getState(), getTargetState(), m_tMediaStopTime);
                } else {
                    // reach end of media
                    m_EventManager.postEndOfMediaEvent(getPreviousState(),
                            getState(), getTargetState(), m_tMediaStopTime);

                }

            }

            break;

        default:
            break;
        }

    }

    public void setMute(boolean mute) {
        // Mutes only this player's clip, identified by m_nResourceId. The helper's result code
        // goes to MediaErrorHandler.checkResult.
        int nRet = m_MediaHelper.setMute(
                1, m_nResourceId,
                mute);

        MediaErrorHandler.checkResult(nRet);
    }

    /**
     * Switches the clip to raw bytes; the data source clears its file path and sound id. The call
     * is ignored until a data source has been set.
     */
    public void setSourceByte(byte[] data) {

        if (dataSource != null) {
            dataSource.setSourceByte(data);
        }
    }

    protected String getPlayerName() {
        StringBuffer nameBuffer = new StringBuffer();
        nameBuffer.append("AudioClipPlayer(").append(dataSource.getLocator())
                .append(")");
        return nameBuffer.toString();
    }

    protected Time hookGetDuration() {
        return dataSource.getDuration();
    }

    /**
     * A clip in the stop state reports media time 0 without asking for the current time.
     */
    protected long hookGetMediaNanoseconds() {
        int nRet = 0;

        // Check player started state
        nRet = m_MediaHelper.getInteractiveAudioPBState(m_nResourceId);
        if (BDJInsideDef.BDROM_IAPBS_STOP == nRet)
            return 0;

        long nCurrentTime = m_MediaHelper
                .getIACurrentNanosecondTime(m_nResourceId);
        // The time comes back directly, so its status is read separately through getResult. Any
        // failure also yields 0.
        nRet = m_MediaHelper.getResult();
        if (!MediaErrorHandler.isSucceeded(nRet))
            return 0;
        else
            return nCurrentTime;
    }

    protected float hookGetRate() {
        return BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED;
    }

    protected void hookChangeMediaRate(float rate) {

    }

    /**
     * Chooses the source in priority order: file path, then byte data, then sound id. If none is
     * set, nRet stays 0 and no play call is made. Both times are in nanoseconds, as
     * hookSetStopTime passes them.
     */
    protected void hookPlayAtPeriod(long startTime, long endTime) {
        int nRet = 0;

        if (dataSource.getAudioFilePath() != null)
            nRet = m_MediaHelper.playInteractiveAudioAtTime(m_nResourceId,
                    dataSource.getAudioFilePath(), startTime, endTime);
        else if (dataSource.getAudioClipData() != null)
            nRet = m_MediaHelper.playInteractiveAudioAtTime(m_nResourceId,
                    dataSource.getAudioClipData(), startTime, endTime);
        else if (dataSource.getSoundId() != BDJInsideDef.BDJ_SOUNDID_INVALID)
            nRet = m_MediaHelper.playInteractiveAudioAtTime(m_nResourceId,
                    dataSource.getSoundId(), startTime, endTime);

        MediaErrorHandler.errorTrace(nRet);
    }

    protected void hookPlayAtTime(long startTime) {
        if (DEBUG) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("Audio Player Start: ").append(
                    dataSource.getLocator());
            BDJTrace.info(logBuffer.toString());
        }

        int nRet = 0;

        // Uses the same source priority as hookPlayAtPeriod, but passes no time range to the
        // helper.
        if (dataSource.getAudioFilePath() != null)
            nRet = m_MediaHelper.playInteractiveAudio(m_nResourceId,
                    dataSource.getAudioFilePath());
        else if (dataSource.getAudioClipData() != null)
            nRet = m_MediaHelper.playInteractiveAudio(m_nResourceId,
                    dataSource.getAudioClipData());
        else if (dataSource.getSoundId() != BDJInsideDef.BDJ_SOUNDID_INVALID)
            nRet = m_MediaHelper.playInteractiveAudio(m_nResourceId,
                    dataSource.getSoundId());

        // A failed start is only traced. notifyPlaybackReady below still runs either way.
        if (!MediaErrorHandler.isSucceeded(nRet)) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("AudioClipPlayer hookPlayAtBeginning error:")
                    .append(nRet);
            MediaErrorHandler.trace(logBuffer.toString());
        }
        
        super.notifyPlaybackReady(m_nResourceId);
    }

    protected void hookPrefetch() {
        String audioFilePath = dataSource.getAudioFilePath();

        // Only file-based clips are preloaded here; byte data and sound ids are not.
        if (audioFilePath != null) {
            int nRet = m_MediaHelper.loadAudioFileToBuffer(audioFilePath);

            MediaErrorHandler.errorTrace(nRet);
        }
    }

    /**
     * Every capability query returns false, including rate change.
     */
    protected boolean hookQueryPlayerCapability(String capability) {
        if (capability.equals("rate change"))
            return false;

        return false;
    }

    protected void hookSetDataSource(DataSource source)
            throws IncompatibleSourceException {
        // Any source that is not a BDJDataSourceImpl is rejected with IncompatibleSourceException.
        if (source instanceof BDJDataSourceImpl) {
            // The source is stored before any check. A settings locator returns early with it
            // kept, and a source later rejected for unknown duration also stays stored.
            dataSource = (BDJDataSourceImpl) source;

            // check setting
            if (dataSource.getLocator().toString().endsWith(
                    "AUDIO_SOURCE_SETTING"))
                return;
            
            if (DEBUG) {
                StringBuffer logBuffer = new StringBuffer();
                logBuffer.append("Audio Player Set Data Source: ").append(
                        dataSource.getLocator());
                BDJTrace.info(logBuffer.toString());
            }

            // check validity
            if (dataSource.getDuration() == BDJAudioClipPlayer.DURATION_UNKNOWN)
                throw new IncompatibleSourceException();

        } else
            throw new IncompatibleSourceException();
    }

    /**
     * Plays again from the current media start time up to the new stop time, both in nanoseconds.
     */
    protected void hookSetStopTime(Time stopTime) {
        hookPlayAtPeriod(m_tMediaStartTime.getNanoseconds(),
                stopTime.getNanoseconds());
    }

    /**
     * synchronized so that concurrent stops run one at a time. A player holding no resource id
     * returns at once.
     */
    protected synchronized void hookStop() {
        
        if(BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId)
            return;
        
        if (DEBUG) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append("Audio Player(").append(dataSource.getLocator()).append(
                    ") calls hookStop()");

            BDJTrace.info(logBuffer.toString());
        }
        
        // Internal state moves through STOPPING to STOPPED around the native stop call. A failed
        // stop is only traced, and the state still reaches STOPPED.
        setInternalState(STOPPING);

        int nRet = m_MediaHelper.stopInteractiveAudio(m_nResourceId);
        MediaErrorHandler.errorTrace(nRet);

        setInternalState(STOPPED);

        // release media resource id
        releaseResourceId();
    }

}
