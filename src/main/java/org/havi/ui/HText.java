package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Font;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

/**
 * HText is a navigable component that displays text.
 */
public class HText extends HStaticText implements HNavigable {
    /** Helper to handle navigation activities. */
    private HNavigableHelper navigationHelper;

    /**
     * get the default Look.
     *
     * @return HTextLook look.
     */
    public static HTextLook getDefaultLook() {
        // HText keeps its own default look apart from HStaticText, from the same store for each
        // context.
        MainXletContext context = MainXletContext.getCurrentContext();
        return context.m_defaultLookStore.getHTextDefaultLook();
    }

    /**
     * set the default Look.
     *
     * @param look HTextLook.
     */
    public static void setDefaultLook(final HTextLook look) {
        MainXletContext context = MainXletContext.getCurrentContext();
        context.m_defaultLookStore.setHTextDefaultLook(look);
    }

    /**
     * Constructs an HText with no text and no text layout manager.
     */
    public HText() {
        // A null navigation text leaves the other interaction states with no text of their own.
        this(null, null, 0, 0, 0, 0);
    }

    /**
     * Constructs an HText that uses the given text as display and navigation text.
     *
     * @param text text to display
     */
    public HText(final String text) {
        // The same text is used for display and for navigation, so every interaction state shows
        // it.
        this(text, text, 0, 0, 0, 0);
    }

    /**
     * Constructs an HText that displays the text string in the font and colors given in the argument,
     * and whose style of layout is as defined by the text layout manger.
     *
     * @param text The text string
     * @param font The font of text
     * @param foreground The color of text
     * @param background The background color
     * @param layoutManager The layout manager of text
     */
    public HText(final String text, final Font font, final Color foreground, final Color background,
            final HTextLayoutManager layoutManager) {
        this(text, text, 0, 0, 0, 0, font, foreground, background, layoutManager);
    }

    /**
     * Constructs an HText that displays the text string and occupies the bounding rectangle
     * given by the arguments.
     *
     * @param text A string to display
     * @param x the left edge X coordinate of the HComponent
     * @param y the top edge Y coordinate of the HComponent
     * @param width the width of the HComponent
     * @param height the height of the HComponent
     */
    public HText(final String text, final int x, final int y, final int width, final int height) {
        this(text, text, x, y, width, height);
    }

    /**
     * Constructs an HText that displays the text string in the Font and occupying the bounding rectangle given by the arguments,
     * and whose style of layout is as defined by the text layout manager.
     *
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

    public HText(final String text, final int x, final int y, final int width, final int height,
            final Font font, final Color foreground, final Color background, final HTextLayoutManager layoutManager) {
        this(text, text, x, y, width, height, font, foreground, background, layoutManager);
    }

    /**
     * Constructs an HText with a display string and a navigation string.
     *
     * @param displayText text that will appear as the display string.
     * @param navigationText text used for the other interaction states.
     */
    public HText(final String displayText, final String navigationText) {
        this(displayText, navigationText, 0, 0, 0, 0);
    }

    /**
     * get HText text with the text string in the font and colors given in the argument,
     * and whose style of layout is as defined by the text layout manger.
     *
     * @param displayText text that will appear as the display string
     * @param navigationText text used for the other interaction states
     * @param font text font
     * @param foreground text's color
     * @param background background color of HComponent
     * @param layoutManager the layout manager to layout text.
     */
    public HText(final String displayText, final String navigationText, final Font font, final Color foreground,
            final Color background, final HTextLayoutManager layoutManager) {
        this(displayText, navigationText, 0, 0, 0, 0, font, foreground, background, layoutManager);
    }

    /**
     * Constructs an HText with a display string and a navigation string that occupies the
     * bounding rectangle given by the arguments.
     *
     * @param displayText text that will appear as the display string.
     * @param navigationText text used for the other interaction states.
     * @param x the left edge X coordinate of the HComponent
     * @param y the top edge Y coordinate of the HComponent
     * @param width the width of the HComponent
     * @param height the height of the HComponent
     */
    public HText(final String displayText, final String navigationText, final int x, final int y, final int width,
            final int height) {
        super(displayText, x, y, width, height);

        try {
            // The superclass constructor applied the HStaticText default look; it is replaced here
            // with the HText default look.
            setLook(getDefaultLook());
        } catch (HInvalidLookException e) {
            // setLook rejects only looks that are not HTextLook, so this branch means the look
            // store returned a look of another type.
            BDJAssert.doAssert(false, "default look can't be set");
        }

        // The helper is created before any navigation method is used; none of them check it for
        // null.
        navigationHelper = new HNavigableHelper(this);

        // Navigation text is stored for the four state values used below, leaving the display text
        // from the superclass constructor in place for its own state.
        if (navigationText != null) {
            super.setTextContent(navigationText, FOCUSED_STATE);
            super.setTextContent(navigationText, ACTIONED_FOCUSED_STATE);
            super.setTextContent(navigationText, DISABLED_FOCUSED_STATE);
            super.setTextContent(navigationText, DISABLED_ACTIONED_FOCUSED_STATE);
        }
    }

    /**
     * get HText text with the text string in the font and colors given in the argument,
     * and whose style of layout is as defined by the text layout manger.
     *
     * @param displayText text that will appear as the display string
     * @param navigationText text used for the other interaction states
     * @param x the left edge X coordinate of the HComponent
     * @param y the top edge Y coordinate of the HComponent
     * @param width the width of the HComponent
     * @param height the height of the HComponent
     * @param font text font
     * @param foreground text's color
     * @param background background color of HComponent
     * @param layoutManager the layout manager to layout text.
     */
    public HText(final String displayText, final String navigationText, final int x, final int y, final int width,
            final int height, final Font font, final Color foreground, final Color background,
            final HTextLayoutManager layoutManager) {
        // The style setters run after the look is set, so they override what the default look
        // applied.
        this(displayText, navigationText, x, y, width, height);
        setFont(font);
        setForeground(foreground);
        setBackground(background);
        setTextLayoutManager(layoutManager);
    }

    /**
     * Always return true, because the HText component is selectable.
     * @return boolean
     */
    public boolean isFocusable() {
        return true;
    }

    /**
     * Returns the HNavigables representation of the interaction status of this
     * HNavigable.
     * @return a boolean indication of the selection state
     */
    public boolean isSelected() {
        return navigationHelper.isSelected();
    }

    /**
     * Return an array of navigation keys that this HNavigable cares about.
     * @return the navigation keys
     */
    public int[] getNavigationKeys() {
        return navigationHelper.getNavigationKeys();
    }

    /**
     * Returns the HNavigable that would be a destination in the direction
     * specified.
     * @return an HNavigable
     */
    public HNavigable getMove(final int direction) {
        return navigationHelper.getMove(direction);
    }

    /**
     * Adds an HFocusListener to the list of listeners that will be notified
     * when the component gains/loses input focus.
     * @param l HFocusListener An HFocusListener to add.
     */
    public void addHFocusListener(final HFocusListener l) {
        navigationHelper.addHFocusListener(l);
    }

    /**
     * Returns the HSound to play when this component gains HFocus.
     * @return an HSound instance or null
     */
    public HSound getGainFocusSound() {
        return navigationHelper.getGainFocusSound();
    }

    /**
     * Returns the HSound to play when this component loses HFocus.
     * @return an HSound instance or null
     */
    public HSound getLoseFocusSound() {
        return navigationHelper.getLoseFocusSound();
    }

    /**
     * Process HFocus events received from the default HFocusListener
     * registered from this component.
     * @param event the HFocusEvent to process
     */
    public void processHFocusEvent(final HFocusEvent event) {
        // The helper turns the focus event into the new interaction state, which is then applied
        // here so the look redraws for the focused or unfocused state.
        setInteractionState(navigationHelper.processHFocusEventHelper(event));
    }

    /**
     * Removes an HFocusListener from the list of listeners.
     * @param l an HFocusListener to remove
     */
    public void removeHFocusListener(final HFocusListener l) {
        navigationHelper.removeHFocusListener(l);
    }

    /**
     * Sets explicit focus traversal for this HNavigable.
     * @param up   The HNavigable to which to transfer focus when the 'move up' navigation key is pressed.
     * @param down The HNavigable to which to transfer focus when the 'move down' navigation key is pressed.
     * @param left The HNavigable to which to transfer focus when the 'move left' navigation key is pressed.
     * @param right The HNavigable to which to transfer focus when the 'move right' navigation key is pressed.
     */
    public void setFocusTraversal(final HNavigable up, final HNavigable down, final HNavigable left, final HNavigable right) {
        navigationHelper.setFocusTraversal(up, down, left, right);
    }

    /**
     * Sets the sound to play when this component gains HFocus.
     * @param sound the sound to play when this component gains HFocus.
     */
    public void setGainFocusSound(final HSound sound) {
        navigationHelper.setGainFocusSound(sound);
    }

    /**
     * Sets the sound to play when this component loses HFocus.
     * @param sound the sound to play when this component loses HFocus.
     */
    public void setLoseFocusSound(final HSound sound) {
        navigationHelper.setLoseFocusSound(sound);
    }

    /**
     * Sets the HNavigable to which the focus must traverse when the corresponding
     * navigation key on the input device is pressed.
     * @param keyCode the navigation key
     * @param navigable the HNavigable to which the focus must traverse
     */
    public void setMove(final int keyCode, final HNavigable navigable) {
        navigationHelper.setMove(keyCode, navigable);
    }
}
