/*
 * Reports and changes the video size of one graphics plane, which is fixed when the object is
 * built. Reads and writes pass that plane number to BDJPlaneControlHelper. The default size is
 * instead computed from the initial resolution in AppsDatabaseHelper, and checkSize passes any
 * requested size through unchanged.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

/**
 * AWTVideoSizeControlImpl
 */
public abstract class AWTVideoSizeControlImpl {

    private int plane = BDJPlaneControlHelper.BDJ_PLANE_PRIMARYVIDEO;

    public AWTVideoSizeControlImpl(int plane) {
        super();
        // Every size query and update below is routed to this plane, replacing the field's initial
        // value.
        this.plane = plane;
    }

    public Component getControlComponent() {
        return null;
    }

    public void activeControl(int resourceId) {
    }

    /**
     * @param size
     */
    public AWTVideoSize checkSize(AWTVideoSize size) {
        return size;
    }

    /**
     * 
     * @return AWTVideoSize
     */
    public AWTVideoSize getDefaultSize() {
        int[] resolution = AppsDatabaseHelper.getInitHAVIResolution();
        // The resolution array holds width and then height, so 1920 by 1080 yields
        // Rectangle(0,0,1920,1080); it is used as both source and destination, so the default
        // applies no scaling.
        Rectangle rect = new Rectangle(0, 0, resolution[0], resolution[1]);
        return new AWTVideoSize(rect, rect);
    }

    /**
     * 
     * @return AWTVideoSize
     */
    public AWTVideoSize getSize() {
        return BDJPlaneControlHelper.getAWTVideoSize(plane);
    }

    /**
     * 
     * @return Dimension
     */
    public Dimension getSourceVideoSize() {
        int[] size = BDJPlaneControlHelper.getOriginalPlaneSize(plane);
        Dimension outDimension = new Dimension();
        outDimension.width = size[0];
        outDimension.height = size[1];
        return outDimension;
    }

    /**
     * 
     * @param size
     * @return boolean
     */
    public boolean setSize(AWTVideoSize size) {
        return BDJPlaneControlHelper.setAWTVideoSize(size, plane);
    }
}
