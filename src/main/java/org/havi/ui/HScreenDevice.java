/*
 * Tracks which xlet context and resource client hold the screen device, and notifies status and
 * configuration listeners when that changes. reserveDevice asks any current holder to release,
 * then clears it through resetReservation before taking over; releaseDevice and
 * releaseDeviceForcely only release for the context that made the reservation. The aspect ratio is
 * kept in static fields, so every instance reports the same values. checkConfigurationChange is a
 * static check that throws when a requested resolution would conflict with video that is playing
 * or set to auto-start.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;

import javax.media.Controller;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.havi.ui.event.HScreenDeviceReleasedEvent;
import org.havi.ui.event.HScreenDeviceReservedEvent;

public class HScreenDevice implements ResourceProxy, ResourceServer {
    /**
     * The aspect values go into static fields shared by all devices before the plane helper is
     * given the new size. The graphics plane size is checked last, so the check sees the size just
     * set.
     */
    public static void setScreenSizeAndRatio(int screenWidth,
                                             int screenHeight, int aspectWidth,
                                             int aspectHeight) {
        HScreenDevice.aspectWidth = aspectWidth;
        HScreenDevice.aspectHeight = aspectHeight;
        BDJPlaneControlHelper.setScreenSize(screenWidth, screenHeight,
                aspectWidth, aspectHeight);
        BDRootScene.checkGraphicsPlaneSize();
    }

    private MainXletContext reserver;
    private ResourceClient client;
    private String idString = "Default HAVi Screen Device";
    private ResourceStatusListener statusListener = null;
    /**
     * Both aspect fields stay 0 until setScreenSizeAndRatio runs. getScreenAspectRatio builds a
     * new Dimension from them on each call, so a caller can change its copy without touching them.
     */
    private static int aspectWidth;
    private static int aspectHeight;

    HScreenDevice() {
        client = null;
    }

    public void addResourceStatusEventListener(
            ResourceStatusListener listener) {
        statusListener = HEventMulticaster.add(statusListener, listener);
    }

    public void addScreenConfigurationListener(
            HScreenConfigurationListener listener) {
        screenConfigListener = HEventMulticaster.add(screenConfigListener,
                listener);
    }

    public void addScreenConfigurationListener(
            HScreenConfigurationListener listener,
            HScreenConfigTemplate template) {
        // The template is ignored
        screenConfigListener = HEventMulticaster.add(screenConfigListener,
                listener);
    }

    public ResourceClient getClient() {
        return client;
    }

    public String getIDstring() {
        return idString;
    }

    public MainXletContext getReserver() {
        return reserver;
    }

    public Dimension getScreenAspectRatio() {
        return new Dimension(aspectWidth, aspectHeight);
    }

    /**
     * Only the context that holds the reservation can release it. A call from any other context,
     * including one with no reservation at all, is logged and ignored, and no released event is
     * sent.
     */
    public void releaseDevice() {
        BDJTrace.info(this + " to release device");

        MainXletContext context = MainXletContext.getCurrentContext();

        if (reserver != context) {
            BDJTrace.info(this
                    + " to release device: failed, not reserved by current xlet");
            return;
        }
        BDJTrace.info(this + " to release device: ok");
        resetReservation();
    }

    public void removeResourceStatusEventListener(
            ResourceStatusListener listener) {
        statusListener = HEventMulticaster.remove(statusListener, listener);
    }

    public void removeScreenConfigurationListener(
            HScreenConfigurationListener listener) {

        screenConfigListener = HEventMulticaster.remove(screenConfigListener,
                listener);
    }

    /**
     * A second call from the context that already holds the device returns true without changing
     * the client or sending another event.
     */
    public boolean reserveDevice(ResourceClient client) {
        MainXletContext context = MainXletContext.getCurrentContext();

        BDJTrace.info(this + " to reserve device");
        if (this.reserver == context) {
            BDJTrace.info(this
                    + " to reserve device: ok, already reserved by current xlet");
            return true;
        }

        // The holder's answer to requestRelease is only written to the log. The reservation is
        // then reset whatever the answer was, and a released event goes out before the new
        // reserved event.
        if (this.client != null) {
            BDJTrace.info("requestRelease: "
                    + this.client.requestRelease(this, null));
            resetReservation();
        }

        if (this.client == null) {
            this.reserver = context;
            this.client = client;
            if (statusListener != null)
                statusListener.statusChanged(new HScreenDeviceReservedEvent(
                        this.client));
            BDJTrace.info(this + " to reserve device: ok");
            return true;
        } else {
            BDJTrace.info(this + " to reserve device: failed");
            return false;
        }

    }

    /**
     * The released event is built before the fields are cleared, so it carries the client that is
     * giving up the device, not null.
     */
    private void resetReservation() {
        if (statusListener != null)
            statusListener.statusChanged(new HScreenDeviceReleasedEvent(
                    this.client));
        this.client = null;
        this.reserver = null;
    }

    /**
     * Releases on behalf of an explicitly given context rather than the calling thread's context.
     * It does nothing unless that context is the current holder.
     */
    protected void releaseDeviceForcely(MainXletContext context) {
        if (reserver != context) {
            return;
        }

        resetReservation();
    }

    // Rejects a configuration whose resolution conflicts with the video being played
    static void checkConfigurationChange(HScreenConfiguration conf)
            throws HConfigurationException {
        // Video counts as playing when the first player returned by the manager is in the Started
        // state. The auto-start-first-playlist flag also counts, even when no player is running
        // yet.
        boolean vplayerStarted = false;
        BDJJMFPlayerImpl[] videoPlayers = BDJPlayerMgr.getInstance()
                .getActivePlayer(1);
        if (videoPlayers != null && videoPlayers.length != 0
                && videoPlayers[0].getState() == Controller.Started) {
            vplayerStarted = true;
        } else if (AppsDatabaseHelper.getIsAutoStartFirstPL()) {
            vplayerStarted = true;
        }

        if (vplayerStarted) {
            HVideoConfiguration videoConfig = HScreen.getDefaultHScreen()
                    .getDefaultHVideoDevice().getCurrentConfiguration();

            HScreenConfiguration currentConf = null;
            // The width of the original primary video plane, taken from element 0 of the returned
            // array, stands for the playlist's video width in the rules below.
            int[] planeSize = BDJPlaneControlHelper
                    .getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
            Dimension playListSize = new Dimension(planeSize[0], planeSize[1]);

            if (conf instanceof HVideoConfiguration) {
                currentConf = HScreen.getDefaultHScreen().getDefaultHVideoDevice()
                        .getCurrentConfiguration();
            } else if (conf instanceof HBackgroundConfiguration) {
                currentConf = HScreen.getDefaultHScreen()
                        .getDefaultHBackgroundDevice().getCurrentConfiguration();
            } else if (conf instanceof HGraphicsConfiguration) {
                currentConf = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice()
                        .getCurrentConfiguration();
            }

            int currentWidth = currentConf.getPixelResolution().width;
            int newWidth = conf.getPixelResolution().width;

            boolean isTVplayPriority = videoConfig.isPriorityOneSet();
            boolean isNewTVPriority = false;

            if (conf instanceof HVideoConfiguration) {
                isNewTVPriority = ((HVideoConfiguration) conf)
                        .isPriorityOneSet();
            }

            // Priority counts as dropped only when the current video configuration has priority
            // one set and the new one does not. A background or graphics configuration never sets
            // it, so it always counts as dropping.
            boolean priorityDropped = false;
            if (isTVplayPriority && !isNewTVPriority) {
                priorityDropped = true;
            }

            // When the width stays the same, or switches between 1920 and 960, the change is
            // refused only if priority is dropped while the video is not 1920 wide. For example,
            // going from 1920 to 960 while keeping priority is allowed.
            if (currentWidth == newWidth) {
                if (priorityDropped && playListSize.width != 1920) {
                    throw new HConfigurationException(
                            "only if no video or 1920 video is played");
                }
            } else {
                boolean fullHalfSwitch = currentWidth == 1920 && newWidth == 960
                        || currentWidth == 960 && newWidth == 1920;
                if (fullHalfSwitch) {

                    if (priorityDropped && playListSize.width != 1920) {
                        throw new HConfigurationException(
                                "only if no video or 1920 video is played");
                    }
                } else {
                    // Any other width change is allowed in only two cases. The first is moving to
                    // 720 while the video is 720 wide and the current video holds priority. The
                    // second is leaving 720 with a configuration that sets priority. For example,
                    // going from 1280 to 1920 throws.
                    if (isTVplayPriority && newWidth == 720
                            && newWidth == playListSize.width) {
                        // allowed
                    } else if (currentWidth == 720 && isNewTVPriority) {
                        // allowed
                    } else {
                        throw new HConfigurationException(
                                "can't set resolution conflict with video being played");
                    }
                }
            }
        }
    }

    private HScreenConfigurationListener screenConfigListener;

    /**
     * Events are passed to the multicaster chain, which reaches every registered configuration
     * listener. Nothing happens when no listener has been added.
     */
    final void reportConfigurationEvent(HScreenConfigurationEvent event) {
        // multicaster notify
        if (screenConfigListener != null)
            screenConfigListener.report(event);
    }
}
