/*
 * Image wrapper around a BufferedImage obtained from the porting helper, plus an int type tag
 * (TYPE_BASE unless given). createGraphics stamps that tag on the DVBGraphics it returns, and
 * getSubimage passes it on. dispose drops the backing image; afterwards every accessor returns a
 * fallback instead of failing. Those fallbacks are null for objects, -1 for sizes and 0 for a
 * pixel, and setters do nothing.
 */
package org.dvb.ui;

import com.cl.bdj.main.Graphics2DWrapper;
import com.cl.bdj.util.PortingHelper;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.RasterFormatException;

public class DVBBufferedImage extends Image {

    private BufferedImage image;

    private int type;

    public static final int TYPE_ADVANCED = 20;

    public static final int TYPE_BASE = 21;

    public DVBBufferedImage(int width, int height) {
        this(width, height, TYPE_BASE);
    }

    /**
     * The type value is stored without validation.
     */
    public DVBBufferedImage(int width, int height, int type) {
        this.type = type;
        this.image = PortingHelper.getInstance().createBufferedImage(width,
                height);
    }

    /**
     * Lets getSubimage wrap an existing BufferedImage without allocating a new one.
     */
    private DVBBufferedImage(BufferedImage image, int type) {
        this.type = type;
        this.image = image;
    }

    /**
     * Creates a DVBGraphics for this image, tagged with this image's type.
     */
    public DVBGraphics createGraphics() {
        if (image == null) {
            return null;
        }
        // The platform's BufferedImage graphics are a DVBGraphics; the JDK's are wrapped in one.
        Graphics2D g = image.createGraphics();
        DVBGraphics graphics = g instanceof DVBGraphics ? (DVBGraphics) g : new Graphics2DWrapper(g);
        // setType is protected in DVBGraphics and is reachable here because both classes share the
        // package.
        graphics.setType(type);
        return graphics;
    }

    public void dispose() {
        // Only the reference is dropped; the image is not flushed first.
        image = null;
    }

    public void flush() {
        if (image == null) {
            return;
        }
        image.flush();
    }

    /**
     * Unlike createGraphics, this returns the backing image's graphics without a type tag.
     */
    public Graphics getGraphics() {
        if (image == null) {
            return null;
        }
        return image.getGraphics();
    }

    public int getHeight() {
        if (image == null) {
            return -1;
        }
        return image.getHeight();
    }

    public int getHeight(ImageObserver observer) {
        if (image == null) {
            return -1;
        }
        return image.getHeight(observer);
    }

    /**
     * Returns the backing image itself, so drawing into it changes this image; null after dispose.
     */
    public Image getImage() {
        return image;
    }

    public Object getProperty(String name, ImageObserver observer) {
        if (image == null) {
            return null;
        }
        return image.getProperty(name, observer);
    }

    public int getRGB(int x, int y) {
        if (image == null) {
            // After dispose this 0 cannot be told apart from a fully transparent black pixel.
            return 0;
        }
        return image.getRGB(x, y);
    }

    public int[] getRGB(int startX, int startY, int w, int h, int[] rgbArray,
            int offset, int scansize) {
        if (image == null) {
            return null;
        }
        return image.getRGB(startX, startY, w, h, rgbArray, offset, scansize);
    }

    public Image getScaledInstance(int width, int height, int hints) {
        if (image == null) {
            return null;
        }
        return image.getScaledInstance(width, height, hints);
    }

    public ImageProducer getSource() {
        if (image == null) {
            return null;
        }
        return image.getSource();
    }

    public DVBBufferedImage getSubimage(int x, int y, int w, int h)
            throws DVBRasterFormatException {
        if (image == null) {
            return null;
        }
        try {
            // BufferedImage.getSubimage shares pixel data with the parent, so writes to the
            // subimage show in this image; bad bounds surface as DVBRasterFormatException.
            BufferedImage subimage = image.getSubimage(x, y, w, h);
            return new DVBBufferedImage(subimage, type);
        } catch (RasterFormatException e) {
            throw new DVBRasterFormatException(e.toString());
        }
    }

    public int getWidth() {
        if (image == null) {
            return -1;
        }
        return image.getWidth();
    }

    public int getWidth(ImageObserver observer) {
        if (image == null) {
            return -1;
        }
        return image.getWidth(observer);
    }

    /**
     * Synchronizes on this object; the bulk overload below does not.
     */
    public synchronized void setRGB(int x, int y, int rgb) {
        if (image == null) {
            return;
        }
        image.setRGB(x, y, rgb);
    }

    public void setRGB(int startX, int startY, int w, int h, int[] rgbArray,
            int offset, int scansize) {
        if (image == null) {
            return;
        }
        image.setRGB(startX, startY, w, h, rgbArray, offset, scansize);
    }

    public String toString() {
        if (image == null) {
            return "DVBBufferedImage (-1, -1)";
        }
        return "DVBBufferedImage (" + image.getWidth() + ", "
                + image.getHeight() + ")";
    }
}
