/*
 * Lays out and draws an HVisible's text. render parses the text into lines, optionally word-wraps
 * them to the free width, and drops lines that do not fit the height. It cuts overwide lines down
 * by binary search, places each line by the alignment settings and draws it through the porting
 * helper. Finally it tells overflow listeners whether anything was clipped. Setters check
 * alignment, orientation, start corner and line space against their allowed codes, and the full
 * constructor routes every value through them, so invalid codes never reach render.
 */
package org.dvb.ui;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.PortingHelper;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.havi.ui.HTextLayoutManager;
import org.havi.ui.HVisible;

public class DVBTextLayoutManager implements HTextLayoutManager {
    // Corners
    public static final int START_CORNER_UPPER_LEFT = 20;

    public static final int START_CORNER_UPPER_RIGHT = 21;

    public static final int START_CORNER_LOWER_LEFT = 22;

    public static final int START_CORNER_LOWER_RIGHT = 23;

    // Line orientation
    public static final int LINE_ORIENTATION_HORIZONTAL = 10;

    public static final int LINE_ORIENTATION_VERTICAL = 11;

    // Horizontal align
    public static final int HORIZONTAL_START_ALIGN = 1;

    public static final int HORIZONTAL_END_ALIGN = 2;

    public static final int HORIZONTAL_CENTER = 3;

    // Vertical align
    public static final int VERTICAL_START_ALIGN = 4;

    public static final int VERTICAL_END_ALIGN = 5;

    public static final int VERTICAL_CENTER = 6;

    private int startCorner;

    private int lineOrientation;

    private int horizontalAlign;

    private int verticalAlign;

    private int lineSpace;

    private int letterSpace;

    private Insets insets = new Insets(0, 0, 0, 0);

    private int horizontalTabSpacing;

    private boolean textWrapping;

    private List overflowListeners = new LinkedList();

    public DVBTextLayoutManager() {
        // Defaults: start alignment both ways, wrapping on, lineSpace -1 (derived from the font in
        // render), no letter space, tab spacing 56.
        this(HORIZONTAL_START_ALIGN, VERTICAL_START_ALIGN,
                LINE_ORIENTATION_HORIZONTAL, START_CORNER_UPPER_LEFT, true, -1,
                0, 56);
    }

    public DVBTextLayoutManager(int horizontalAlign, int verticalAlign,
            int lineOrientation, int startCorner, boolean textWrapping,
            int lineSpace, int letterSpace, int horizontalTabSpacing) {
        setHorizontalAlign(horizontalAlign);
        setVerticalAlign(verticalAlign);
        setLineOrientation(lineOrientation);
        setStartCorner(startCorner);
        setTextWrapping(textWrapping);
        setLineSpace(lineSpace);
        setLetterSpace(letterSpace);
        setHorizontalTabSpacing(horizontalTabSpacing);
    }

    /**
     * A listener equal to one already registered is not added again, so it is notified once per
     * overflow.
     */
    public void addTextOverflowListener(TextOverflowListener listener) {
        if (!overflowListeners.contains(listener)) {
            overflowListeners.add(listener);
        }
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public int getHorizontalTabSpacing() {
        return horizontalTabSpacing;
    }

    /**
     * Returns the live Insets object, so changing its fields changes render's margins.
     */
    public Insets getInsets() {
        return insets;
    }

    public int getLetterSpace() {
        return letterSpace;
    }

    public int getLineOrientation() {
        return lineOrientation;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public int getStartCorner() {
        return startCorner;
    }

    public boolean getTextWrapping() {
        return textWrapping;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public void removeTextOverflowListener(TextOverflowListener listener) {
        overflowListeners.remove(listener);
    }

    public void render(String text, Graphics g, HVisible c, Insets i) {
        // Null text draws nothing and notifies no listener.
        if (text == null) {
            return;
        }
        int leftMargin = insets.left;
        int rightMargin = insets.right;
        int topMargin = insets.top;
        int bottomMargin = insets.bottom;

        // Layout insets and per-call insets add up, e.g. insets.left 5 plus i.left 3 gives a left
        // margin of 8.
        if (i != null) {
            leftMargin += i.left;
            rightMargin += i.right;
            topMargin += i.top;
            bottomMargin += i.bottom;
        }

        int lineSpace = this.lineSpace;
        // -1 means derived spacing: a 20-point font gives 27 pixels between baselines.
        if (lineSpace == -1) {
            lineSpace = c.getFont().getSize() + 7;
        }

        // Measured in the component's font, the one the lines are drawn in.
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        int lineHeight = fm.getAscent() + Math.abs(fm.getDescent())
                + fm.getLeading();
        // rightSideBearing is used as the drop from a block's top to its first baseline,
        // leftSideBearing as the gap kept below the last one.
        int rightSideBearing = Math.abs(fm.getMaxAscent());
        int leftSideBearing = Math.abs(fm.getMaxDescent());

        // read the private xMin field of QtFontMetrics reflectively
        int x_MinFromQtFontMetrics = 0;
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            Class cls = Class.forName("java.awt.QtFontMetrics");
            Field xMinField = cls.getDeclaredField("xMin");
            xMinField.setAccessible(true);
            x_MinFromQtFontMetrics = xMinField.getInt(fm);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }

        // A negative xMin means glyphs reach left of the origin, e.g. xMin -3 shifts text 3 pixels
        // right; if the reflective read failed, xMin stays 0 and no shift is applied.
        int leftBearing = Math.max(-x_MinFromQtFontMetrics, 0);
        // The textline should be removed a leftBearing size
        int width = c.getWidth() - leftMargin - rightMargin - leftBearing;

        TextLine lines[] = TextLine.parse(this, text);

        TextLine visibleLines[];
        // Without wrapping, overwide lines are kept whole here and cut by truncateToWidth when
        // drawn.
        if (!textWrapping) {
            visibleLines = lines;
        } else {
            LinkedList visibleLineList = new LinkedList();
            for (int i2 = 0; i2 < lines.length; i2++) {
                // no need to split: this line fits
                if (fm.stringWidth(lines[i2].getText()) <= width) {
                    visibleLineList.add(lines[i2]);
                    continue;
                }

                // segments are only broken where a word is followed by white space
                int lastSegBegin = 0;
                int lastSpace = -1;
                TextLine line = lines[i2];
                String lineText = line.getText();
                // Break candidates are positions where whitespace follows a non-space, that is the
                // end of a word, and the end of the line. segLen measures from the segment start to
                // that word end.
                for (int j = 1; j <= lineText.length(); j++) {
                    if (j < lineText.length() && (!Character.isWhitespace(lineText.charAt(j))
                            || Character.isWhitespace(lineText.charAt(j - 1)))) {
                        continue;
                    }
                    int segLen = fm.stringWidth(lineText.substring(lastSegBegin,
                            j));
                    // lastSpace remembers the furthest word end whose segment still fits.
                    if (segLen <= width) {
                        lastSpace = j;
                    }
                    // On overflow the fitting part up to lastSpace is emitted; if even the first
                    // word is too wide, the segment up to j is emitted whole and truncated at draw
                    // time. Example: if "aaa bbb" fits but "aaa bbb ccc" does not, "aaa bbb" is
                    // emitted and the next segment starts at "ccc".
                    if (segLen > width) {
                        if (lastSpace == -1) {
                            visibleLineList.add(line.subLine(lastSegBegin, j));
                        } else {
                            visibleLineList.add(line.subLine(lastSegBegin,
                                    lastSpace));
                            j = lastSpace;
                        }
                        lastSpace = -1;
                        // Skips the whitespace after the break so the next line does not start
                        // with blanks; j stops at the next non-space or at the end.
                        for (j++; j < lineText.length(); j++) {
                            if (!Character.isWhitespace(lineText.charAt(j))) {
                                break;
                            }
                        }
                        lastSegBegin = j;
                    }
                }
                // The tail after the last break fitted when the line end was measured.
                if (lastSegBegin < lineText.length()) {
                    visibleLineList.add(line.subLineFrom(lastSegBegin));
                }
            }
            visibleLines = new TextLine[visibleLineList.size()];
            for (int i2 = 0; i2 < visibleLines.length; i2++) {
                visibleLines[i2] = (TextLine) visibleLineList.get(i2);
            }
        }

        g.setColor(c.getForeground());

        boolean clippedX = false;
        boolean clippedY = false;

        int maxVisibleLines;
        int height = (c.getHeight() - (topMargin + bottomMargin));
        // With zero spacing every line shares one baseline, so either all lines fit (the height
        // covers both bearings) or none do.
        if (lineSpace == 0) {
            maxVisibleLines = (height >= (leftSideBearing + rightSideBearing)) ? visibleLines.length
                    : 0;
        } else {
            // Counts baselines that fit: height 100, bearings 16 and 4, spacing 27 gives (80 / 27)
            // + 1 = 3 lines; the max keeps a too-short area at 0.
            maxVisibleLines = Math.max(
                    ((height - (leftSideBearing + rightSideBearing)) / lineSpace) + 1, 0);
        }
        if (visibleLines.length > maxVisibleLines) {
            clippedY = true;
            // Start and center alignment keep the first lines, end alignment the last ones.
            visibleLines = subVisibleLines(visibleLines, verticalAlign,
                    maxVisibleLines);
        }
        // Block height for centering: 3 lines with spacing 27 and line height 24 give 2 * 27 + 24
        // = 78.
        int visibleLinesHeight = ((visibleLines.length - 1) * lineSpace)
                + lineHeight;

        for (int i2 = 0; i2 < visibleLines.length; i2++) {
            int x = 0;
            int y = 0;
            TextLine line = visibleLines[i2];
            int lineWidth = fm.stringWidth(line.getText());
            // clip line horizontally
            if (lineWidth > width) {
                clippedX = true;
                // The kept part follows the horizontal alignment: a prefix for start, a suffix for
                // end, the middle for center.
                line = truncateToWidth(fm, width, line);
                lineWidth = fm.stringWidth(line.getText());
            }
            if (line.getText().length() == 0) {
                // A line left empty is not drawn but still takes up its line slot, since y uses
                // i2.
                continue;
            }
            if (horizontalAlign == HORIZONTAL_CENTER) {
                // how much left after we plot?
                int horizontalSpace = width - lineWidth;
                // whole visible space except beared
                x = (leftMargin + leftBearing) + ((horizontalSpace) / 2);
            } else if (horizontalAlign == HORIZONTAL_START_ALIGN) {
                x = leftMargin + leftBearing;
            } else if (horizontalAlign == HORIZONTAL_END_ALIGN) {
                // End alignment measures from the component's right edge and does not add
                // leftBearing.
                x = c.getWidth() - lineWidth - rightMargin;
            }
            if (verticalAlign == VERTICAL_CENTER) {
                y = topMargin
                        + ((c.getHeight() - topMargin - bottomMargin - visibleLinesHeight) / 2)
                        + rightSideBearing + (i2 * lineSpace);
            } else if (verticalAlign == VERTICAL_START_ALIGN) {
                y = topMargin + (i2 * lineSpace) + rightSideBearing;
            } else if (verticalAlign == VERTICAL_END_ALIGN) {
                // The last line's baseline sits leftSideBearing above the bottom margin and each
                // earlier line is lineSpace higher: height 100, bottom 5, 3 lines, i2 0 gives 100
                // - 5 - 54 - 4 = 37.
                y = c.getHeight() - bottomMargin
                        - ((visibleLines.length - i2 - 1) * lineSpace)
                        - leftSideBearing;
            }
            String lineText = line.getText();
            line.finish();
            int[] runOffsets = line.runOffsets;
            line.finish();
            byte[] encodedRuns = line.encodedRuns;
            // Draws the line text at the computed x and baseline y, passing the tab spacing and
            // the line's run offsets and encoded runs with it.
            PortingHelper.getInstance().drawStringWithMarkup(
                    g,
                    lineText,
                    x,
                    y,
                    horizontalTabSpacing,
                    runOffsets,
                    encodedRuns);
        }
        // Listeners hear once per render, after drawing, with clippedX set if any line was cut and
        // clippedY set if any line was dropped.
        if (clippedX || clippedY) {
            Iterator listeners = overflowListeners.iterator();
            while (listeners.hasNext()) {
                TextOverflowListener l = (TextOverflowListener) listeners.next();
                l.notifyTextOverflow(text, c, clippedX, clippedY);
            }
        }
        return;
    }

    public void setHorizontalAlign(int horizontalAlign) {
        if ((horizontalAlign != HORIZONTAL_CENTER)
                && (horizontalAlign != HORIZONTAL_END_ALIGN)
                && (horizontalAlign != HORIZONTAL_START_ALIGN)) {
            // An invalid value throws and leaves the current alignment unchanged.
            throw new IllegalArgumentException("unknown horizontal alignment");
        }
        this.horizontalAlign = horizontalAlign;
        return;
    }

    public void setHorizontalTabSpacing(int horizontalTabSpacing) {
        this.horizontalTabSpacing = horizontalTabSpacing;
        return;
    }

    public void setInsets(Insets insets) {
        if (insets == null) {
            throw new IllegalArgumentException("insets is null");
        }

        // Keeps the caller's object, so later changes to it affect rendering.
        this.insets = insets;
        return;
    }

    public void setLetterSpace(int letterSpace) {
        this.letterSpace = letterSpace;
        return;
    }

    public void setLineOrientation(int lineOrientation) {
        if ((lineOrientation != LINE_ORIENTATION_VERTICAL)
                && (lineOrientation != LINE_ORIENTATION_HORIZONTAL)) {
            throw new IllegalArgumentException("unknown line orientation");
        }
        this.lineOrientation = lineOrientation;
        return;
    }

    public void setLineSpace(int lineSpace) {
        // Accepts -1 (derived from the font) or 0 to 1023; any other value throws.
        if (lineSpace == -1) {
            this.lineSpace = -1;
        } else if ((lineSpace >= 0) && (lineSpace < 1024)) {
            this.lineSpace = lineSpace;
        } else {
            throw new IllegalArgumentException("invalid line space value: "
                    + lineSpace);
        }
        return;
    }

    public void setStartCorner(int startCorner) {
        if ((startCorner != START_CORNER_LOWER_LEFT)
                && (startCorner != START_CORNER_LOWER_RIGHT)
                && (startCorner != START_CORNER_UPPER_LEFT)
                && (startCorner != START_CORNER_UPPER_RIGHT)) {
            throw new IllegalArgumentException("unknown start corner option");
        }
        this.startCorner = startCorner;
        return;
    }

    public void setTextWrapping(boolean textWrapping) {
        this.textWrapping = textWrapping;
        return;
    }

    public void setVerticalAlign(int verticalAlign) {
        if ((verticalAlign != VERTICAL_CENTER)
                && (verticalAlign != VERTICAL_END_ALIGN)
                && (verticalAlign != VERTICAL_START_ALIGN)) {
            throw new IllegalArgumentException("unknown vertical alignment");
        }
        this.verticalAlign = verticalAlign;
        return;
    }

    private TextLine alignSegment(TextLine line, int segLen) {
        if (horizontalAlign == HORIZONTAL_CENTER) {
            int mid = line.getText().length() / 2;
            // Centered example: a 10-character line with segLen 5 has mid 5 and keeps characters 3
            // to 7.
            return line.subLine(mid - segLen / 2, mid + segLen - segLen / 2);
        } else if (horizontalAlign == HORIZONTAL_START_ALIGN) {
            return line.subLine(0, segLen);
        } else if (horizontalAlign == HORIZONTAL_END_ALIGN) {
            return line.subLineFrom(line.getText().length() - segLen);
        } else {
            // The setters allow only the three alignment codes, so this branch is not reached for
            // a constructed manager.
            BDJAssert.doAssert(false);
        }
        return null;
    }

    /**
     * Binary search for the longest aligned segment that fits: length 0 always counts as fitting,
     * and the full line is known to be too wide. Example for 10 characters: 5 fits, 7 is too wide,
     * 6 fits, so 6 characters are kept. It assumes width grows with length.
     */
    private TextLine truncateToWidth(FontMetrics fm, int width, TextLine line) {
        int leftMargin = 0;
        int rightMargin = line.getText().length();
        while (leftMargin + 1 < rightMargin) {
            int segLen = (leftMargin + rightMargin) / 2;
            if (fm.stringWidth(alignSegment(line, segLen).getText()) > width) {
                rightMargin = segLen;
            } else {
                leftMargin = segLen;
            }
        }
        return alignSegment(line, leftMargin);
    }

    private TextLine[] subVisibleLines(TextLine visibleLines[], int verticalAlign, int maxVisibleLines) {
        // Callers pass maxVisibleLines smaller than the array length, which keeps both arraycopy
        // ranges in bounds.
        TextLine subVisibleLines[] = new TextLine[maxVisibleLines];
        if ((verticalAlign == VERTICAL_START_ALIGN)
                || (verticalAlign == VERTICAL_CENTER)) {
            System.arraycopy(visibleLines, 0, subVisibleLines, 0,
                    maxVisibleLines);
        } else {
            System.arraycopy(visibleLines, visibleLines.length
                    - maxVisibleLines, subVisibleLines, 0, maxVisibleLines);
        }
        return subVisibleLines;
    }
}
