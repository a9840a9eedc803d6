/*
 * Draws the text content of an HVisible for one interaction state. It first picks a foreground
 * colour for that state and, for the two scaling resize modes, steps the font size until the
 * wrapped text roughly covers the component's area. The colour and font are written onto the
 * visible itself so that the HTextLayoutManager, which does the drawing, picks them up, and both
 * are set back before renderVisible returns. shiftColor is the only helper and makes the lighter
 * and darker variants used per state.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;

public class HTextLook
    extends HDefaultLookHelper
    implements HExtendedLook {
    
    public HTextLook() {
    }

    public void renderVisible(
        Graphics graphics,
        HVisible visible,
        int state) {
        String string = visible.getTextContent(state);
        Insets insets = getInsets(visible);
        // With no text for this state, the method returns before it changes colour or font, so
        // nothing has to be restored on this path.
        if (string == null) {
            return;
        }

        Color foreground = visible.getForeground();
        // Three variants of the foreground, for example (200, 120, 60) gives reverse (120, 40, 0),
        // highlight (255, 220, 160) and shadow (160, 80, 20); all three are null when the
        // foreground is null.
        Color reverseCol = shiftColor(foreground, -80);
        Color highlightCol = shiftColor(foreground, 100);
        Color shadowCol = shiftColor(foreground, -40);
        Color fg = foreground;
        
        // true only if every state from 128 to 135 has text content
        boolean stateExists = true;
        int index = HState.FIRST_STATE;
        while (index <= HState.LAST_STATE) {
        	if (visible.getTextContent(index) == null) {
        		stateExists = false;
        		break;
        	}
        	index++;
        }

        // The plain foreground is kept when there is none, or when a background is filled and
        // every state has its own text; only otherwise does the switch below pick a variant for
        // the state.
        if (foreground == null
            || ((visible.getBackgroundMode() != HVisible.NO_BACKGROUND_FILL)
            && (visible.getBackground() != null)
            && (stateExists == true))) {
            fg = foreground;
        } else {
            // States other than the eight listed constants keep the plain foreground; brighter and
            // darker are the java.awt.Color helpers.
            switch (state) {
                case HState.NORMAL_STATE:
                    fg = foreground;
                    break;
                case HState.FOCUSED_STATE:
                    fg = highlightCol.brighter();
                    break;
                case HState.ACTIONED_STATE:
                    fg = shadowCol.brighter();
                    break;
                case HState.ACTIONED_FOCUSED_STATE:
                    fg = shadowCol.brighter();
                    break;
                case HState.DISABLED_STATE:
                    fg = reverseCol;
                    break;
                case HState.DISABLED_FOCUSED_STATE:
                    fg = reverseCol.brighter();
                    break;
                case HState.DISABLED_ACTIONED_STATE:
                    fg = reverseCol.darker();
                    break;
                case HState.DISABLED_ACTIONED_FOCUSED_STATE:
                    fg = reverseCol;
                    break;
                default:
                	break;
            }
        }

        // Any state with the focus bit then has its colour inverted: XOR with 0xFFFFFF flips the
        // red, green and blue bytes, so (255, 220, 160) becomes (0, 35, 95), and Color's int
        // constructor makes the result fully opaque whatever the earlier alpha.
        if ((state & HState.FOCUSED_STATE_BIT) != 0 && fg != null) {
        	int newColor = fg.getRGB() ^ 0xFFFFFF;
			fg = new Color(newColor);
        }
        
        // The visible's own foreground is overwritten during the render because the layout manager
        // takes the colour from the visible; it is put back after rendering.
        visible.setForeground(fg);

        int x = 0;
        int y = 0;
        // x and y become the summed left-right and top-bottom insets, and stay 0 when borders are
        // off.
        if (visible.getBordersEnabled() == true) {
            if (getInsets(visible) != null) {
                x += insets.left + insets.right;
                y += insets.top + insets.bottom;
            }
        }

        // Splits the text at each newline: a\nb gives [a, b], a\n\nb keeps an empty middle line,
        // and a trailing newline adds no empty last entry.
        LinkedList stringList = new LinkedList();
        String newString = new String(string);
        while (newString.indexOf('\n') != -1) {
            int newLine = newString.indexOf('\n');
            String subString = newString.substring(0, newLine);
            newString = newString.substring(newLine + 1, newString.length());
            stringList.add(subString);
        }
        if (newString.length() > 0)
            stringList.add(newString);

        FontMetrics fontMetrics;
        int length;
        int lineHeight;
        Font origFont = visible.getFont();
        Font newFont = origFont;
        // RESIZE_ARBITRARY only grows the font, so text whose estimate already reaches boxArea
        // keeps its original size.
        if (visible.getResizeMode() == HVisible.RESIZE_ARBITRARY) {
            int boxArea =
                (visible.getWidth() - x) * (visible.getHeight() - x);
            fontMetrics = visible.getFontMetrics(newFont);

            // Line height is ascent plus descent plus leading, with abs guarding against a descent
            // reported as negative.
            lineHeight = fontMetrics.getAscent()
                + Math.abs(fontMetrics.getDescent())
                + fontMetrics.getLeading();

            length = 0;
            int line = 0;
            int end = 0;
            // Counts display lines: a line that fits counts once, and a wider line counts its
            // width divided by the available width, plus one for any remainder; with borders off
            // and a 100-pixel-wide component, a 250-pixel line counts 2 + 1 = 3.
            Iterator it = stringList.iterator();
            while (it.hasNext()) {
                String newStr = (String) it.next();
                end = fontMetrics.stringWidth(newStr);
                if (end <= visible.getSize().width - x) {
                    ++length;
                } else {
                    length += end / (visible.getSize().width - x);
                    if (end % (visible.getSize().width - y) != 0)
                        ++length;
                }
            }
            // Area the text is estimated to use: line count times line height times the available
            // width, compared against boxArea.
            int totalArea = length * lineHeight * (visible.getWidth() - x);
            // grow the font until the text fills the area
            while (totalArea < boxArea) {
                // Each step makes a Font one point larger with the same name and style and sets it
                // on the visible, so both the next measurement and the later render use it; the
                // loop stops at the first size whose estimate reaches boxArea.
                newFont = new Font(
                    newFont.getName(),
                    newFont.getStyle(),
                    newFont.getSize() + 1);
                visible.setFont(newFont);
                fontMetrics = visible.getFontMetrics(newFont);
                lineHeight = fontMetrics.getAscent()
                    + Math.abs(fontMetrics.getDescent())
                    + fontMetrics.getLeading();

                length = 1;
                line = 0;
                end = 0;
                it = stringList.iterator();
                while (it.hasNext()) {
                    String newStr = (String) it.next();
                    end = fontMetrics.stringWidth(newStr);
                    if (end <= visible.getSize().width - x) {
                        ++length;
                    } else {
                        length += end / (visible.getSize().width - x);
                        if (end % (visible.getSize().width - y) != 0)
                            ++length;
                    }
                }

                totalArea = length * lineHeight * (visible.getWidth() - x);

            }

        } else if (visible.getResizeMode() == HVisible.RESIZE_PRESERVE_ASPECT) {
            // RESIZE_PRESERVE_ASPECT can move either way: the first loop shrinks one point at a
            // time until the estimate no longer exceeds boxArea, and the second then grows until
            // it reaches boxArea, so both loops exit with totalArea at least boxArea.
            int boxArea =
                (visible.getWidth() - x) * (visible.getHeight() - x);
            fontMetrics = visible.getFontMetrics(newFont);
            lineHeight = fontMetrics.getAscent()
                + Math.abs(fontMetrics.getDescent())
                + fontMetrics.getLeading();

            length = 0;
            int line = 0;
            int end = 0;
            Iterator it = stringList.iterator();
            while (it.hasNext()) {
                String newStr = (String) it.next();
                end = fontMetrics.stringWidth(newStr);
                if (end <= visible.getSize().width - x) {
                    ++length;
                } else {
                    length += end / (visible.getSize().width - x);
                    if (end % (visible.getSize().width - y) != 0)
                        ++length;
                }

            }
            int totalArea = length * lineHeight * (visible.getWidth() - x);
            // shrink the font while the text needs more than the area
            while (totalArea > boxArea) {
                newFont = new Font(
                    newFont.getName(),
                    newFont.getStyle(),
                    newFont.getSize() - 1);
                visible.setFont(newFont);
                fontMetrics = visible.getFontMetrics(newFont);
                lineHeight = fontMetrics.getAscent()
                    + Math.abs(fontMetrics.getDescent())
                    + fontMetrics.getLeading();

                length = 1;
                line = 0;
                end = 0;
                it = stringList.iterator();
                while (it.hasNext()) {
                    String newStr = (String) it.next();
                    end = fontMetrics.stringWidth(newStr);
                    if (end <= visible.getSize().width - x) {
                        ++length;
                    } else {
                        length += end / (visible.getSize().width - x);
                        if (end % (visible.getSize().width - y) != 0)
                            ++length;
                    }

                }
                totalArea = length * lineHeight * (visible.getWidth() - x);
            }

            // then grow it while there is room left
            while (totalArea < boxArea) {
                newFont = new Font(
                    newFont.getName(),
                    newFont.getStyle(),
                    newFont.getSize() + 1);
                visible.setFont(newFont);
                fontMetrics = visible.getFontMetrics(newFont);
                lineHeight = fontMetrics.getAscent()
                    + Math.abs(fontMetrics.getDescent())
                    + fontMetrics.getLeading();

                length = 1;
                line = 0;
                end = 0;
                it = stringList.iterator();
                while (it.hasNext()) {
                    String newStr = (String) it.next();
                    end = fontMetrics.stringWidth(newStr);
                    if (end <= visible.getSize().width - x) {
                        ++length;
                    } else {
                        length += end / (visible.getSize().width - x);
                        if (end % (visible.getSize().width - y) != 0)
                            ++length;
                    }
                }

                totalArea = length * lineHeight * (visible.getWidth() - x);

            }

        }
        // get text layout Manager
        HTextLayoutManager renderer = visible.getTextLayoutManager();
        // render content using TextLayoutManager
        if (visible.getBordersEnabled() == false)
            renderer.render(string, graphics, visible, null);
        else
            renderer.render(string, graphics, visible, insets);
        // restore font and foreground
        visible.setForeground(foreground);
        // newFont differs from origFont only when a resize loop made at least one Font, so the
        // original font is set back only in that case.
        if (newFont != origFont) {
            visible.setFont(origFont);
        }
    }
    
    /**
     * Adds shiftBy to the red, green and blue channels, clamps each to 0..255 and keeps the alpha,
     * so (30, 200, 250) shifted by 100 gives (130, 255, 255); a null colour yields null, which
     * lets renderVisible call this before it checks for a missing foreground.
     */
    private static Color shiftColor(Color color, int shiftBy) {
        // nothing to shift for a null color
        if (color == null) {
            return null;
        }

        int rgb = color.getRGB();
        int red   = color.getRed();
        int green = color.getGreen();
        int blue  = color.getBlue();

        int finalred;
        int finalgreen;
        int finalblue;

        // The sign of shiftBy decides which bound can be crossed, so each channel needs only one
        // clamp.
        if (shiftBy >= 0) {
            finalred    = Math.min(((rgb >> 16) & 0xFF) + shiftBy, 255);
            finalgreen  = Math.min(((rgb >> 8 ) & 0xFF) + shiftBy, 255);
            finalblue   = Math.min(( rgb        & 0xFF) + shiftBy, 255);
        } else {
            finalred    = Math.max(((rgb >> 16) & 0xFF) + shiftBy, 0);
            finalgreen  = Math.max(((rgb >> 8 ) & 0xFF) + shiftBy, 0);
            finalblue   = Math.max(( rgb        & 0xFF) + shiftBy, 0);
        }
        return new Color(finalred,
                         finalgreen,
                         finalblue,
                         color.getAlpha());
    }
}
