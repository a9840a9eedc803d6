package com.cl.bdj.ui.helper;

import com.cl.bdj.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import org.havi.ui.HAnimateLook;
import org.havi.ui.HChangeData;
import org.havi.ui.HDefaultTextLayoutManager;
import org.havi.ui.HLook;
import org.havi.ui.HMultilineEntryLook;
import org.havi.ui.HRangeLook;
import org.havi.ui.HState;
import org.havi.ui.HTextLook;
import org.havi.ui.HVisible;

/**
 * Default HLook helper: it draws the background and the borders and
 * calculates the sizes of a HVisible. The drawing of the content
 * (renderVisible) is left to subclasses.
 *
 */
public class HDefaultLookHelper implements HLook{

    /** The default insets */
    private static Insets defaultInsets = null;

    /** Constructs a Look helper object */
    public HDefaultLookHelper() { 
        // The insets are shared by every instance and created once, by the first constructor call;
        // getInsets returns this same object to all callers.
        if(defaultInsets == null){
            defaultInsets = new Insets(2, 2, 2, 2);
        }
    }
    /** The fillBackground helper rendered this HVisibles background. */
    public void fillBackground(Graphics g, HVisible c, int state){
        // Any mode other than the two HAVi background modes is rejected with an
        // IllegalArgumentException rather than ignored.
        if (c.getBackgroundMode() == HVisible.BACKGROUND_FILL) {
            // a) set color to getBackground
            g.setColor(c.getBackground());

            // b) fill the background with fillRect()

            Dimension dim = c.getSize();
            g.fillRect(0, 0, dim.width, dim.height);
        }
        else if (c.getBackgroundMode() == HVisible.NO_BACKGROUND_FILL) {
            // Nothing to do
        }
        else {
            // c) invalid background fill mode
            throw new IllegalArgumentException ("Wrong Background Fill Mode.");
        }
    }
    /**
     * largest true takes the largest width and height over all state contents; false takes the
     * smallest item, judged by its width and height together.
     */
    public Dimension getContentSize(HVisible c, boolean largest) {

        // Stays 0x0 when no state has measurable content, for example when every image still
        // reports -1 for its size.
        Dimension dim = new Dimension (0, 0);

        // if here is HRangeLook, return the default dim
        if (this instanceof HRangeLook) {
            // Range looks report no content size, matching hasContent, which returns false for
            // them.
            return dim;
        }

        // the content of every interaction state
        for (int i = HState.FIRST_STATE; i <= HState.LAST_STATE; i++) {

            Object content = null;
            content = c.getContent(i);
            if (null == content) {
                // no content
                continue;
            }
            // Image array content
            if (content instanceof Image[]) {
                Image [] images = (Image [])content;

                for (int k = 0; k < images.length; k++) {
                    if (images[k] == null) {
                        continue;
                    }
                    int iw = images[k].getWidth(null);
                    int ih = images[k].getHeight(null);

                    // An image that is not loaded yet reports -1; it is skipped so it cannot
                    // shrink or grow the result.
                    if (iw == -1 || ih == -1) {
                        continue;
                    }
                    if (largest) {
                        if (iw > dim.width) {
                            dim.width = iw;
                        }
                        if (ih > dim.height) {
                            dim.height = ih;
                        }
                    } else {
                        // dim.width == 0 means nothing was recorded yet, so the first item is
                        // taken; after that an item replaces the current one only when both sides
                        // are smaller. For example, 40x10 after 30x20 is kept out.
                        if ((iw < dim.width && ih < dim.height) || (dim.width == 0)) {
                            dim.width = iw;
                            dim.height = ih;
                        }
                    }
                }
            } else if (content instanceof Image) {
                // Single image content
                Image image = (Image) content;
                int iw = image.getWidth(null);
                int ih = image.getHeight(null);

                if (iw == -1 || ih == -1) {
                    continue;
                }
                if (largest) {
                    if (iw > dim.width) {
                        dim.width = iw;
                    }
                    if (ih > dim.height) {
                        dim.height = ih;
                    }
                } else {
                    if ((iw < dim.width && ih < dim.height) || (dim.width == 0)) {
                        dim.width = iw;
                        dim.height = ih;
                    }
                }
            } else if (content instanceof String) {
                // Text is measured with a Graphics from the component when it has one, which is
                // disposed as soon as the metrics are taken; otherwise the component's metrics are used.
                Graphics gc = c.getGraphics();
                FontMetrics fontMetrics;
                if (gc != null) {
                    fontMetrics = gc.getFontMetrics(c.getFont());
                    gc.dispose();
                } else {
                    fontMetrics = c.getFontMetrics(c.getFont());
                }
                int width, height;
                String text = (String)content;

                // Multi-line text: widest line, one line height per line
                if (this instanceof HMultilineEntryLook) {
                    String[] arrLine = StringUtil.split(text, '\n');
                    width = 0;
                    for (int j = 0; j < arrLine.length; j++) {
                        int lineWidth = fontMetrics.stringWidth(arrLine[j]);
                        if (lineWidth > width) {
                            width = lineWidth;
                        }
                    }
                    // For example, three lines with a font height of 16 give a height of 48.
                    height = fontMetrics.getHeight() * arrLine.length;
                } else {
                    width  = fontMetrics.stringWidth(text);
                    height = fontMetrics.getHeight();
                }

                if (largest) {
                    if (width > dim.width) {
                        dim.width = width;
                    }
                    if (height > dim.height) {
                        dim.height = height;
                    }
                } else {
                    if ((width < dim.width && height < dim.height) || (dim.width == 0)) {
                        dim.width = width;
                        dim.height = height;
                    }
                }
            }
        }
        return dim;
    }
    public Insets getInsets(HVisible c) {
        if (c.getBordersEnabled()) {
            // The shared default object is returned, so callers must not change it.
            return defaultInsets;
        }
        return new Insets(0,0,0,0);

    }
    /**
     * A text look with the default layout manager measures the text; otherwise content decides,
     * and with no content the size is unbounded.
     */
    public Dimension getMaximumSize(HVisible c) {
        Dimension dim = new Dimension();

        c.getSize();
        Insets is = getInsets(c);

        if (this instanceof HTextLook && c.getTextLayoutManager() instanceof HDefaultTextLayoutManager) {
            // the maximum size is that needed to fit the text
            HDefaultTextLayoutManager layoutManager = (HDefaultTextLayoutManager)c.getTextLayoutManager();
            dim = layoutManager.getMaximumSize(c);

            // Both halves of this test check the width, so a result with zero width and a nonzero
            // height falls through to the content rules.
            if (dim.width != 0 || dim.width != 0) {
                dim.width += is.left + is.right;
                dim.height+= is.top + is.bottom;
                return dim;
            }
        }

        if (hasContent(c)) {
            int resizeMode = c.getResizeMode();

            // A resizable visible reports its current size instead of a content size.
            if (resizeMode != HVisible.RESIZE_NONE) {
                // return current size
                return c.getSize();
            } else {
                // the maximum size is the maximum content size
                dim = getContentSize(c, true);

                dim.width += is.left + is.right;
                dim.height += is.top + is.bottom;

                return dim;
            }
        }

        // maximum size is infinite
        return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);

    }
    /**
     * Order: text layout, then content, then the default size, then the current size.
     */
    public Dimension getMinimumSize(HVisible c) {
        Dimension dim = new Dimension();

        Insets is = getInsets(c);

        if (this instanceof HTextLook && c.getTextLayoutManager() instanceof HDefaultTextLayoutManager) {
            // the minimum size is as compact as the text can be rendered
            HDefaultTextLayoutManager layoutManager = (HDefaultTextLayoutManager)c.getTextLayoutManager();
            dim = layoutManager.getMinimumSize(c);
            if (dim.width != 0 || dim.width != 0) {
                dim.width += is.left + is.right;
                dim.height+= is.top + is.bottom;
                return dim;
            }

        }

        if (hasContent(c)) {
            // without resizing, an HAnimateLook uses the maximum content size
            if (c.getResizeMode() == HVisible.RESIZE_NONE) {

                if (this instanceof HAnimateLook) {
                    dim = getContentSize(c, true);
                } else {
                    dim = getContentSize(c, false);
                }
            }
            else {
                dim = getContentSize(c, false);
            }

            dim.width += is.left + is.right;
            dim.height += is.top + is.bottom;
            return dim;
        }

        Dimension dimDefault;
        dimDefault = c.getDefaultSize ();

        // NO_DEFAULT_SIZE is compared by reference here, while getPreferredSize uses equals.
        if (dimDefault != HVisible.NO_DEFAULT_SIZE) {
            dim.width = dimDefault.width;
            dim.height = dimDefault.height;

            dim.width += is.left + is.right;
            dim.height += is.top + is.bottom;

            return dim;
        }

        // return the current size
        return c.getSize();
    }
    /**
     * A set default size has priority here over both text and content measurement.
     */
    public Dimension getPreferredSize(HVisible c) {
        Dimension dim = new Dimension (0, 0);
        Insets is = getInsets(c);

        if (!c.getDefaultSize().equals(HVisible.NO_DEFAULT_SIZE)) {
            // A -1 side of the default size means that side is not given, and it stays 0 before
            // the insets are added.
            if (((c.getDefaultSize()).height) != HVisible.NO_DEFAULT_HEIGHT) {
                dim.height = (c.getDefaultSize()).height;
            }

            if (((c.getDefaultSize()).width) != HVisible.NO_DEFAULT_WIDTH) {
                dim.width = (c.getDefaultSize()).width;
            }

            dim.width += is.left + is.right;
            dim.height += is.top + is.bottom;
            return dim;
        }

        if (this instanceof HTextLook && c.getTextLayoutManager() instanceof HDefaultTextLayoutManager) {
            // the preferred size is as compact as the text can be rendered
            HDefaultTextLayoutManager layoutManager = (HDefaultTextLayoutManager)c.getTextLayoutManager();
            dim = layoutManager.getPreferredSize(c);
            if (dim.width != 0 || dim.width != 0) {
                dim.width += is.left + is.right;
                dim.height+= is.top + is.bottom;
                return dim;
            }

        }

        if (hasContent(c)) {
            int resizeMode = c.getResizeMode();

            if (resizeMode != HVisible.RESIZE_NONE) {
                // return current size
                return c.getSize();
            } else {
                // the preferred size is the maximum content size
                dim = getContentSize(c, true);
                dim.width += is.left + is.right;
                dim.height += is.top + is.bottom;
                return dim;
            }
        }

        // return current bounds size
        return c.getSize();
    }
    /**
     * Empty strings, null entries and image arrays holding only nulls do not count as content.
     */
    public boolean hasContent(HVisible c) {
        // if here is HRangeLook, the default dim
        // is used and there is no content
        if(this instanceof HRangeLook){
            return false;
        }
        // the content of every interaction state
        for(int i = HState.FIRST_STATE; i <= HState.LAST_STATE; ++i){
            Object content = null;
            content = c.getContent(i);
            if(null == content){
                // the content is null, it is no content for supply the Look
                continue;
            }
            if (content instanceof String) {
                // a non-empty string is content
                String text = (String)content;
                if(text.equals("")){
                    continue;
                }
                else{
                    return true;
                }
            }
            else if (content instanceof Image) {
                // any image is content
                return true;

            }
            else if (content instanceof Image[]) {
                // an array with at least one image is content
                Image [] images = (Image[])content;
                for(int k = 0; k < images.length; ++k){
                    if(images[k] != null){
                        return true;
                    }
                }
            }
        }
        return false;

    }
    public boolean isOpaque(HVisible c) {
        // without a background fill nothing is painted
        if (c.getBackgroundMode() != HVisible.BACKGROUND_FILL) {
            return false;
        }

        Color color = c.getBackground ();

        if (color == null) {
            return false;
        }

        // an alpha below 255 means the colour is not fully opaque
        if (color.getAlpha () < 255) {
            return false;
        }
        return true;
    }
    public void renderBorders(Graphics g, HVisible c, int state){
        // First calculate the insets size for drawing the border
        Insets is = getInsets(c);

        Color color  = c.getForeground();
        Dimension dim = c.getSize();

        // Without a foreground colour no border is drawn.
        if (color != null) {

            g.setColor(color);

            // draw the four border edges
            g.fillRect(0,0,dim.width,is.top);//top
            // Each edge is as thick as its inset and is drawn inside the component bounds; with
            // borders disabled all insets are 0, so nothing visible is drawn.
            g.fillRect(dim.width-is.right,0,is.right,dim.height);//right
            g.fillRect(0,dim.height-is.bottom,dim.width,is.bottom);//bottom
            g.fillRect(0,0,is.left,dim.height);//left
        }
    }
    /**
     * Left empty so that subclasses draw the content.
     */
    public void renderVisible(Graphics g, HVisible c, int state){

    }
    /**
     * Order matters: the background first, then the content, then the borders on top so that
     * content cannot cover them.
     */
    public void showLook(Graphics g, HVisible c, int state) {
        fillBackground(g, c, state);
        renderVisible(g, c, state);
        renderBorders(g, c, state);

    }
    public void widgetChanged(HVisible c, HChangeData[] changes){
        // Any change simply repaints the whole visible; the change data is not read.
        c.repaint();
    }
}
