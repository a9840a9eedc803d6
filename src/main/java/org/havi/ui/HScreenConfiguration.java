/*
 * Base state for the screen device configurations: flicker and interlace flags, a pixel aspect
 * ratio, a pixel resolution and a normalized screen area. These default to off, 1:1, unset and the
 * full screen. applyTemplate overwrites them from the REQUIRED entries of a template, the getters
 * expose them, and getOffset and getDisplayAspectRatio derive values from them.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Dimension;
import java.awt.Point;

public abstract class HScreenConfiguration {

    private boolean flickerFilter = false;
    private boolean interlaced = false;

    private Dimension pixelAspectRatio = new Dimension(1, 1);

    private Dimension pixelResolution;

    private HScreenRectangle screenArea = new HScreenRectangle(0, 0, 1, 1);

    HScreenConfiguration() {

    }

    public Point convertTo(HScreenConfiguration hScreenConfiguration, Point location) {
        // Returns the given point unchanged, whatever the target configuration.
        return location;
    }

    public boolean getFlickerFilter() {
        return this.flickerFilter;
    }

    public boolean getInterlaced() {
        return this.interlaced;
    }

    public Dimension getOffset(HScreenConfiguration other) {

        // Index 0 scales the x difference and index 1 the y difference; the int cast truncates, so
        // with x values 0.25 and 0.5 and a width of 1920 the offset width is 480.
        int[] screenSize = BDJPlaneControlHelper.getScreenSize();
        HScreenRectangle rect1 = this.getScreenArea();
        HScreenRectangle rect2 = other.getScreenArea();

        // difference of the normalized screen areas scaled to the screen size in pixels
        return new Dimension((int) ((rect2.x - rect1.x) * screenSize[0]), (int) ((rect2.y - rect1.y) * screenSize[1]));
    }

    public Dimension getPixelAspectRatio() {
        return this.pixelAspectRatio;
    }

    public Dimension getPixelResolution() {
        return this.pixelResolution;
    }

    public HScreenRectangle getScreenArea() {
        return this.screenArea;
    }

    final Dimension getDisplayAspectRatio() {
        Dimension displayAspectRatio = null;

        // 1. get the current pixel resolution
        Dimension pixelResolution = null;
        pixelResolution = this.getPixelResolution();

        // 2. get the current pixel aspect ratio
        Dimension pixelAspectRatio = null;
        pixelAspectRatio = this.getPixelAspectRatio();

        // check if not null, if so, then return the default
        if ((pixelResolution == null) || (pixelAspectRatio == null)) {
            // return the default display aspect ratio
            displayAspectRatio = new Dimension(16, 9);
            return displayAspectRatio;
        }
        // Only these two resolutions are recognised; any other resolution, or a ratio matching
        // neither test, falls through to 16:9, so 720 x 480 with the default 1:1 ratio also gives
        // 16:9.
        if (pixelResolution.equals(new Dimension(720, 480))) {
            // Cross-multiplied, so any scaled pair matches. Dimension(10, 11) and Dimension(20,
            // 22) both pass the first test, and Dimension(40, 33) passes the second.
            if (pixelAspectRatio.height * 10 == pixelAspectRatio.width * 11) {
                // return a 4:3 display aspect ratio
                displayAspectRatio = new Dimension(4, 3);
            }
            else if (pixelAspectRatio.height * 120 == pixelAspectRatio.width * 99) {
                // return a 16:9 display aspect ratio
                displayAspectRatio = new Dimension(16, 9);
            }
        }
        else if (pixelResolution.equals(new Dimension(720, 576))) {
            // Same cross-multiplied form: a ratio proportional to 1150:1053 gives 4:3, and one
            // proportional to 4600:3159 gives 16:9.
            if (pixelAspectRatio.height * 1150 == pixelAspectRatio.width * 1053) {
                // return a 4:3 display aspect ratio
                displayAspectRatio = new Dimension(4, 3);
            }
            else if (pixelAspectRatio.height * 4600 == pixelAspectRatio.width * 3159) {
                // return a 16:9 display aspect ratio
                displayAspectRatio = new Dimension(16, 9);
            }
        }
        if (displayAspectRatio == null) {
            // return the default display aspect ratio
            displayAspectRatio = new Dimension(16, 9);
        }
        return displayAspectRatio;
    }

    final void applyTemplate(HScreenConfigTemplate template) {
        // A null template leaves every field unchanged.
        if (template == null) {
            return;
        }

        int templateValue;

        // PREFERRED_NOT has the value 4, the same key as INTERLACED_DISPLAY, so this reads the
        // interlacing priority. Flags are only switched on here, never back off.
        templateValue = template.getPreferencePriority(HScreenConfigTemplate.PREFERRED_NOT);

        if (templateValue == HScreenConfigTemplate.REQUIRED) {
            this.interlaced = true;
        }

        templateValue = template.getPreferencePriority(HScreenConfigTemplate.FLICKER_FILTERING);

        if (templateValue == HScreenConfigTemplate.REQUIRED) {
            this.flickerFilter = true;
        }
        Object obj = null;
        templateValue = template.getPreferencePriority(HScreenConfigTemplate.PIXEL_RESOLUTION);
        obj = template.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
        // An object is taken only when its priority is REQUIRED and its type fits; otherwise the
        // current value, such as a still-null resolution, stays. The accepted object is stored by
        // reference.
        if ((obj != null) && (obj instanceof Dimension)) {
            if (templateValue == HScreenConfigTemplate.REQUIRED) {
                this.pixelResolution = (Dimension) obj;
            }
        }

        obj = null;
        templateValue = template.getPreferencePriority(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
        obj = template.getPreferenceObject(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
        if ((obj != null) && (obj instanceof Dimension)) {
            if (templateValue == HScreenConfigTemplate.REQUIRED) {
                this.pixelAspectRatio = (Dimension) obj;
            }
        }

        obj = null;
        templateValue = template.getPreferencePriority(HScreenConfigTemplate.SCREEN_RECTANGLE);
        obj = template.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
        if ((obj != null) && (obj instanceof HScreenRectangle)) {
            if (templateValue == HScreenConfigTemplate.REQUIRED) {
                this.screenArea = (HScreenRectangle) obj;
            }
        }
    }
}
