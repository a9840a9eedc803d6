/*
 * Adapts the primary video plane's size control to the player's state. While Prefetched, a size
 * that is set is only cached, and reads come from that cache or from the source size looked up
 * from the current locator and the start time. While Started, calls go to the plane control and
 * each read refreshes the cache. In other states reads return null and setSize returns false. When
 * the control is activated with a valid resource, apply pushes the cached size to the plane.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJPlayListPlayer;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Controller;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.net.BDLocator;

public class BDJPlaylistAWTVideoSizeControl extends AWTVideoSizeControlImpl implements ActiveControl, AWTVideoSizeControl{
    /**
     * Holds the size set while Prefetched or the last size read while Started; it stays null until
     * one of those happens.
     */
    private AWTVideoSize cachedSize = null;
    private BDJPlayListPlayer player = null;

    public BDJPlaylistAWTVideoSizeControl(BDJPlayListPlayer player){
        super(BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO);
        this.player = player;
    }

    /**
     * Bound to a resource on start: the size set while prefetched takes effect.
     */
    public void activeControl(int resourceId) {
        if (BDJInsideDef.BDJ_RESOURCE_INVALID != resourceId) {
            apply();
        }
    }

    /**
     * Applies the size cached while the player was prefetched.
     */
    public void apply() {
        if (null != cachedSize) {
            super.setSize(cachedSize);
        }
    }

    public AWTVideoSize getSize() {
        if (player.getState() == Controller.Prefetched) {
            if (null != cachedSize) {
                return cachedSize;
            } else {
                // The start time in nanoseconds is passed as the presentation time for the
                // source-size lookup.
                long pts = player.getStartTime().getNanoseconds();
                BDLocator locator = player.getCurrentLocator();
                int[] sizeInfo = BDJPlaneControlHelper.getSourceVideoSize(locator.getPlayListId(),
                        locator.getPlayItemId(), locator.getMarkId(),
                        locator.getPrimaryVideoStreamNumber(), pts);
                // The helper gives width at index 0 and height at index 1, and one full-frame
                // rectangle serves as both source and destination. For example, 1920 and 1080 give
                // (0, 0, 1920, 1080) for both.
                Rectangle rect = new Rectangle(0, 0, sizeInfo[0], sizeInfo[1]);
                return new AWTVideoSize(rect, rect);
            }
        } else if (player.getState() == Controller.Started) {
            // Caching here lets a later Prefetched read or apply reuse the last size seen while
            // Started.
            cachedSize = super.getSize();
            return cachedSize;
        } else {
            return null;
        }
    }
    
    public Dimension getSourceVideoSize(){
        if (player.getState() == Controller.Prefetched) {
            long pts = player.getStartTime().getNanoseconds();
            BDLocator locator = player.getCurrentLocator();
            int[] sizeInfo = BDJPlaneControlHelper.getSourceVideoSize(locator.getPlayListId(),
                    locator.getPlayItemId(), locator.getMarkId(),
                    locator.getPrimaryVideoStreamNumber(), pts);
            // Same lookup as getSize, returned as a plain width and height.
            return new Dimension(sizeInfo[0],sizeInfo[1]);
        } else if (player.getState() == Controller.Started) {
            return super.getSourceVideoSize();
        } else {
            return null;
        }
    }

    public boolean setSize(AWTVideoSize size) {
        if (player.getState() == Controller.Prefetched) {
            // The size is not applied now; apply pushes it once activeControl gets a valid
            // resource.
            cachedSize = size;
            return true;
        } else if (player.getState() == Controller.Started) {
            return super.setSize(size);
        } else {
            return false;
        }
    }
}
