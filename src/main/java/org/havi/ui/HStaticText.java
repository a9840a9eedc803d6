package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Color;
import java.awt.Font;

/**
 * HStaticText can be used to display static text.
 * @see HVisible
 * @see HStaticIcon
 */
public class HStaticText extends HVisible implements HNoInputPreferred {

    /**
     * Returns the default look (an HTextLook instance) associated with this component.
     * @return HTextLook the default Look associated with this component
     */
    public static HTextLook getDefaultLook() {
        // Default looks are stored for each xlet context, so each application has its own default.
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHStaticTextDefaultLook();
    }

    /**
     * Sets the default look to be associated with instances of this class.
     * @param look the default Look to associate with this component
     */
    public static void setDefaultLook(final HTextLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHStaticTextDefaultLook(look);
    }

    /**
     * Constructs an HStaticText with no text content for the text string, 
     * and no text layout manager.
     */
    public HStaticText() {
        this(null, 0, 0, 0, 0);
    }

    /**
     * Creates a StaticText HVisible that initially displays the argument string.
     * @param text : A string to be display
     */
    public HStaticText(final String text) {
        this(text, 0, 0, 0, 0);
    } 

    /**
     * Constructs an HStaticText that displays the text string in the font and colors given in the argument, 
     * and whose style of layout is as defined by the text layout manger.
     * @param text
     *            A string
     * @param font
     *            the font of text
     * @param foreground
     *            the color of text
     * @param background
     *            the background color of HComponent
     * @param layoutManager
     *            the layout manger of text
     */
    public HStaticText(final String text, final Font font, final Color foreground,
            final Color background, final HTextLayoutManager layoutManager) {
        // The style setters run after the text constructor, so each one overrides what the default
        // look set up.
        this(text, 0, 0, 0, 0);
        setFont(font);
        setForeground(foreground);
        setBackground(background);
        setTextLayoutManager(layoutManager);
    }

    /**
     * Constructs an HStaticText with argument 1 as the String to be displayed, 
     * within the bounds given by the other arguments.
     * @param text
     *            A string to display
     * @param x
     *            the left edge X coordinate of the HComponent
     * @param y
     *            the top edge Y coordinate of the HComponent
     * @param width
     *            the width of the HComponent
     * @param height
     *            the height of the HComponent
     */
    public HStaticText(final String text, final int x, final int y,final int width, final int height) {
        super(getDefaultLook(), x, y, width, height);
        // The text is stored for the state mask value 7 that this call uses.
        super.setTextContent(text, ALL_STATES);
    }

    /**
     * Constructs an HStaticText that displays the text string in the Font and 
     * occupying the bounding rectangle given by the arguments, and whose style 
     * of layout is as defined by the text layout manager.
     * @param text A string to display
     * @param x the left edge X coordinate of the HComponent
     * @param y the top edge Y coordinate of the HComponent
     * @param width the width of the HComponent
     * @param height the height of the HComponent
     * @param font text font.
     * @param foreground text color.
     * @param background background color of HComponent
     * @param layoutManager the layout manager to layout text.
     */
    public HStaticText(final String text, final int x, final int y, final int width, final int height, 
            final Font font, final Color foreground, final Color background, 
            final HTextLayoutManager layoutManager) {
        this(text, x, y, width, height);
        setFont(font);
        setForeground(foreground);
        setBackground(background);
        setTextLayoutManager(layoutManager);
    }

    /**
     * Sets the 'look' of this component. If the provided 'look' is not a 
     * valid Look for this component, an HInvalidLookException is thrown. The look must be an 
     * HTextLook object or null.
     *
     * @param look A look to be used by the component.
     * @exception HInvalidLookException is thrown if the provided look is not a valid Look for the component.
     */
    public void setLook(final HLook look) throws HInvalidLookException {
        // null is accepted and passed on, so the look can be cleared.
        if((look!=null) && !(look instanceof HTextLook)) {
            throw new HInvalidLookException("invalid look for HStaticText.setLook()");
        }
        super.setLook(look);
    }
}
