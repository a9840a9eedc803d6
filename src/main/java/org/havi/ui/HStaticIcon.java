package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Image;

/**
 * HStaticIcon is a non-interactive visual component that displays static 
 * graphic content.
 * @see HVisible
 * @see HStaticAnimation
 * @see HStaticText
 */
public class HStaticIcon extends HVisible implements HNoInputPreferred {

    /**
     * get the default Look.
     * @return HGraphicLook look.
     */
    public static HGraphicLook getDefaultLook() {
        // Default looks are stored for each xlet context, so each application has its own default.
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHStaticIconDefaultLook();
    }
    /**
     * set the default Look.
     * @param look HGraphicLook.
     */
    public static void setDefaultLook(final HGraphicLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHStaticIconDefaultLook(look);
    }
    /**
     * Constructs an HStaticIcon with no graphical content for the icon.
     */
    public HStaticIcon(){
        // Zero bounds here mean size and position are left to the layout or to later calls.
        this(null, 0, 0, 0, 0);
    }
    /**
     * Constructs an HStaticIcon with Image graphical content.
     * @param image an image
     */
    public HStaticIcon(final Image image) {
        this(image, 0, 0, 0, 0);
    }
    /**
     * Constructs an HStaticIcon that contains image to be displayed if 
     * image is not null, and given bounds.
     * 
     * @param image image to be displayed
     * @param x
     *            the left edge X coordinate of the HComponent
     * @param y
     *            the top edge Y coordinate of the HComponent
     * @param width
     *            the width of the HComponent
     * @param height
     *            the height of the HComponent
     */
    public HStaticIcon(final Image image, final int x,final  int y, final int width,final int height) {
        super(getDefaultLook(), x, y, width, height);
        // A null image stores no content, so the content for that state stays unset.
        if (image != null) {
            // The image is stored for the state value 128 passed here.
            setGraphicContent(image, NORMAL_STATE);
        }
    }

    /**
     * Sets the 'look' of this component. If the provided 'look' is not a valid Look for this component, 
     * an HInvalidLookException is thrown. The look must be an HGraphicLook object or null.
     * @param look A look to be used by the component.
     * @exception HInvalidLookException is thrown if the provided look is not a valid Look for the component.
     */
    public void setLook(final HLook look) throws HInvalidLookException {
        // null is accepted and passed on, so the look can be cleared.
        if ((look != null) && !(look instanceof HGraphicLook)) {
            throw new HInvalidLookException("invalid look for HStaticIcon.setLook()");
        }
        super.setLook(look);
    }
}
