/*
 * Plays drip-feed video as a player of the video drip type: a source is accepted only if it is a
 * DripFeedDataSource and the primary video plane is under 720 lines, and this player is then
 * attached to the source so data arrives through dripFeedData. The drip plane is hidden on
 * construction, shown when playback starts at a time, and hidden again on stop, when the resource
 * id is also released. Rate, duration and media time are fixed values, not tracked ones.
 */
package com.cl.bdj.media;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;

import org.dvb.media.DripFeedDataSource;

/**
 * A specific implementation of {@link BDJJMFPlayerImpl} for the drip feed player.
 * Drip feed data is only accepted while the video plane is not HD sized.
 */
public class BDJVideoDripPlayer extends BDJJMFPlayerImpl
{
    public BDJVideoDripPlayer()
    {
        super(BDJInsideDef.BDJ_PLAYERTYPE_VIDEODRIP);

        // The plane stays hidden until hookPlayAtTime shows it.
        m_MediaHelper.dispalyVideoDripPlane(false);
    }

    /**
     * Feeds data for playback.
     *
     * @param data
     *            The data.
     */
    public void dripFeedData(byte[] data)
    {
        // The plane size is read again on each call, so data is dropped whenever the plane is HD
        // at that moment, even after the source was accepted.
        if(isVideoPlaneHD())
        {
            // HD video: the data is dropped
        }
        else
        {
            m_MediaHelper.dripFeedData(data);
        }
    }

    /** Returns true when the video plane height is HD (720 lines or more). */
    private static boolean isVideoPlaneHD()
    {
        int[] size = BDJPlaneControlHelper
                .getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
        // size[1] is the height, so a 1080-line plane gives true and a 480-line plane gives false.
        if ( size[1] >= 720)
        {
            return true;
        }
        return false;
    }

    protected String getPlayerName()
    {
        return "VideoDripPlayer(Not Support)";
    }

    protected int getResourceID()
    {
        return m_nResourceId;
    }

    protected void hookChangeMediaRate(float newRate)
    {
    }

    /** {@inheritDoc} */
    protected Time hookGetDuration()
    {
        return DURATION_UNKNOWN;
    }

    protected long hookGetMediaNanoseconds()
    {
        return 0;
    }

    protected float hookGetRate()
    {
        return BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED;
    }

    protected void hookPlayAtPeriod(long start, long stopTime)
    {

    }

    protected void hookPlayAtTime(long start)
    {
        m_MediaHelper.dispalyVideoDripPlane(true);
        // Playback is reported ready straight after the plane is shown, with no prefetch step.
        super.notifyPlaybackReady(m_nResourceId);
    }

    /** Do nothing. */
    protected void hookPrefetch()
    {
    }

    /**
     * Every capability, rate change included, is reported as unsupported.
     */
    protected boolean hookQueryPlayerCapability(String capability)
    {
        if (capability.equals("rate change"))
        {
            return false;
        }
        return false;
    }

    protected void hookSetDataSource(DataSource source)
            throws IncompatibleSourceException
    {
        if (source instanceof DripFeedDataSource == false)
        {
            throw new IncompatibleSourceException("Not a DripFeed Data Source");
        }

        if (isVideoPlaneHD())
        {
            throw new IncompatibleSourceException("Current Video is HD");
        }

        ((DripFeedDataSource) source).attachDripPlayer(this);
    }

    protected void hookSetStopTime(Time stopTime)
    {
    }

    protected void hookStop()
    {
        // The state is set to STOPPING before the plane call and to STOPPED after it; a negative
        // return is only traced, so the stop still completes and the resource id is released.
        this.setInternalState(STOPPING);
        int ret = m_MediaHelper.dispalyVideoDripPlane(false);
        MediaErrorHandler.errorTrace(ret);
        this.setInternalState(STOPPED);
        this.releaseResourceId();
    }


    protected void hookUpdatePlaybackStatus(int eventType, long param1, long param2)
    {

    }



}
