/*
 * A background-plane configuration that holds one solid colour, black until changed. The
 * constructor keeps its own clone of the template it was built from, and getConfigTemplate hands
 * out a fresh clone on each call. setColor first checks that the calling xlet holds the owning
 * device's reservation. It then stores the colour and sends the RGB values to the media control
 * helper only when this configuration is the device's current one.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;

import java.awt.Color;

/**
 * A background configuration showing one solid colour (black until setColor).
 */
public class HBackgroundConfiguration extends HScreenConfiguration {
    private HBackgroundDevice device;
    private HBackgroundConfigTemplate template;
    private Color color = Color.black;

    protected HBackgroundConfiguration() {
        template = new HBackgroundConfigTemplate();
    }

    protected HBackgroundConfiguration(HBackgroundDevice device, HBackgroundConfigTemplate template) {
        // Runs the no-argument constructor first, so template is never null even when the caller
        // passes null.
        this();
        this.device = device;
        if (template != null) {
            // HBackgroundDevice changes the same template object after this call, so the
            // configuration keeps a clone rather than the caller's reference.
            this.template = (HBackgroundConfigTemplate) template.clone();
            applyTemplate(template);
        }
    }

    public HBackgroundDevice getDevice() {
        return device;
    }

    public HBackgroundConfigTemplate getConfigTemplate() {
        return (HBackgroundConfigTemplate) template.clone();
    }

    public Color getColor() {
        return color;
    }

    /**
     * Only the xlet holding the device's reservation may change the colour; it reaches the
     * background plane when this is the device's current configuration.
     */
    public void setColor(Color color) throws HPermissionDeniedException, HConfigurationException {
        // Checked before the null test, so an unreserved caller gets HPermissionDeniedException
        // even for a null colour; a device-less configuration always fails here.
        if (device == null || device.getReserver() != MainXletContext.getCurrentContext()) {
            throw new HPermissionDeniedException("HBackgroundDevice has not been reserved");
        }
        if (color == null) {
            throw new NullPointerException();
        }
        this.color = color;
        // Otherwise the new colour is only stored in this object.
        if (device.getCurrentConfiguration() == this) {
            BDJMediaControlHelper.getInstance().setBackgroundColor(color.getRed(), color.getGreen(), color.getBlue());
        }
    }
}
