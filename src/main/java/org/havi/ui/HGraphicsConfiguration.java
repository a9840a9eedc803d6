/*
 * Describes one graphics configuration of a device, backed by a template that the constructor
 * applies to it. Fonts come from the local graphics environment and images pass through unchanged.
 * Rectangles are converted between pixels and normalized screen fractions using the graphics
 * plane's screen size and display position. Punch-through colour queries return null and dispose
 * does nothing.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

public class HGraphicsConfiguration extends HScreenConfiguration {
    private HGraphicsDevice device;
    private HGraphicsConfigTemplate template;

    protected HGraphicsConfiguration() {
        // The no-argument path builds and applies a fresh template, and the two-argument
        // constructor runs it before its own logic.
        template = new HGraphicsConfigTemplate();
        applyTemplate(template);
    }

    protected HGraphicsConfiguration(HGraphicsDevice device, HGraphicsConfigTemplate template){
        this();
        this.device = device;
        if (!(template == null)) {
            // The stored template is a clone, while the caller's own template is the one applied
            // to this configuration.
            this.template = (HGraphicsConfigTemplate)template.clone();
            applyTemplate(template);
        }
    }

    public void dispose(Color color) {
    }

    public Font[] getAllFonts() {
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontFamilyNames = e.getAvailableFontFamilyNames();
        Font[] fonts = new Font[fontFamilyNames.length];

        for (int i = 0; i < fontFamilyNames.length; i++) {
            // Creates one plain font of size 1 per family name, in the order the environment lists
            // them.
            fonts[i] = new Font(fontFamilyNames[i], Font.PLAIN, 1);
        }

        return fonts;
    }

    public Image getCompatibleImage(Image image, HImageHints hints) {
        return image;
    }

    /**
     * Position is the pixel offset plus the plane's display position, both divided by screen size,
     * and size is pixels divided by screen size. For example, x 480 on a 1920-wide screen gives 0.25
     * before the offset.
     */
    public HScreenRectangle getComponentHScreenRectangle(Component component){
        Rectangle bounds = component.getBounds();
        int[] screenSize= BDJPlaneControlHelper.getScreenSize();
        Rectangle displayPosition = BDJPlaneControlHelper.getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
        float[] localRect = new float[]{((float)bounds.x) / screenSize[0], ((float)bounds.y) / screenSize[1]};
        localRect[0] += ((float)displayPosition.x) / screenSize[0];
        localRect[1] += ((float)displayPosition.y) / screenSize[1];
        return new HScreenRectangle(localRect[0], localRect[1], ((float)bounds.width) / screenSize[0],
                ((float)bounds.height) / screenSize[1]);
    }

    public HGraphicsConfigTemplate getConfigTemplate() {
        // Hands out a clone rather than the stored template.
        return (HGraphicsConfigTemplate) this.template.clone();
    }

    public HGraphicsDevice getDevice() {
        return this.device;
    }

    public Rectangle getPixelCoordinatesHScreenRectangle(HScreenRectangle rectangle, Container container) {
        // Each fraction is scaled by the container's size and truncated toward zero, so x 0.25 in
        // a 1920-wide container gives 480.
        return new Rectangle((int)((float)container.getWidth() * rectangle.x), (int)((float)container.getHeight() * rectangle.y), (int)((float)container.getWidth() * rectangle.width), (int)((float)container.getHeight() * rectangle.height));
    }

    public Color getPunchThroughToBackgroundColor(Color color, int percentage) {
        return null;
    }

    public Color getPunchThroughToBackgroundColor(Color color, int percentage, HVideoDevice device) {
        return null;
    }

    public Color getPunchThroughToBackgroundColor(int percentage) {
        return null;
    }

    public Color getPunchThroughToBackgroundColor(int percentage, HVideoDevice device) {
        return null;
    }
}
