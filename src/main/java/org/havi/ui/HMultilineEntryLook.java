/*
 * Computes caret positions and line starts for a multi-line text entry, treating only '\n' in its
 * NORMAL_STATE text as line breaks. getSoftLineBreakPositions gives the character index where each
 * line starts, and the other methods build on it. getCaretCharPositionForLine adds the caret's
 * column to a line start, and getVisibleSoftLineBreakPositions cuts the list to the rows the
 * height can show. The next and previous line positions are read by moving the entry's own caret
 * and then putting it back.
 */
package org.havi.ui;

import com.cl.bdj.util.StringUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class HMultilineEntryLook extends HSinglelineEntryLook {

  /**
   * Result is the target line's start plus the caret's column in its current line. The column is
   * not clamped to the target line's length.
   */
  public int getCaretCharPositionForLine(HVisible visible, int line) {
    HMultilineEntry entry = (HMultilineEntry) visible;
    int[] linePositions = getSoftLineBreakPositions(visible);

    // Valid lines are 0 to one less than the number of line starts; anything else throws.
    if (line < 0 || line >= linePositions.length) {
      throw new IllegalArgumentException("illegle line" + line);
    }

    int caretPosNextLine = linePositions[line];
    int caretPos = entry.getCaretCharPosition();
    String str = entry.getTextContent(HState.NORMAL_STATE);
    int offset = 0;

    // column of the caret within its current line
    while (caretPos > 0 && str.charAt(caretPos - 1) != '\n') {
      caretPos--;
      offset++;
    }

    caretPosNextLine += offset;
    return caretPosNextLine;
  }

  public int getCaretPositionNextLine(HVisible visible) {
    HMultilineEntry entry = (HMultilineEntry) visible;
    int caret = entry.getCaretCharPosition();
    // The entry itself moves the caret; the original position is restored before returning, so the
    // caret ends where it started.
    entry.caretNextLine();
    int next = entry.getCaretCharPosition();
    entry.setCaretCharPosition(caret);
    return next;
  }

  public int getCaretPositionPreviousLine(HVisible visible) {
    HMultilineEntry entry = (HMultilineEntry) visible;
    int caret = entry.getCaretCharPosition();
    entry.caretPreviousLine();
    int previous = entry.getCaretCharPosition();
    entry.setCaretCharPosition(caret);
    return previous;
  }

  public int[] getSoftLineBreakPositions(HVisible visible) {
    // A null visible or null text gives an empty array, not an exception.
    if (visible == null) {
      return new int[0];
    }

    String str = visible.getTextContent(HState.NORMAL_STATE);

    if (str == null) {
      return new int[0];
    }

    String linesContent[] = StringUtil.split(str, '\n');

    int positions[] = new int[linesContent.length];
    int index = 0;

    // Each line adds its length plus one for the '\n' removed by the split, so "ab\ncde" gives [0,
    // 3].
    for (int i = 0; i < positions.length; i++) {
      positions[i] = index;
      index += linesContent[i].length() + 1;
    }

    return positions;
  }

  public int[] getVisibleSoftLineBreakPositions(HVisible visible) {
    int[] softLineBreakPositions = getSoftLineBreakPositions(visible);

    Graphics graphics = visible.getGraphics();
    FontMetrics fm = graphics.getFontMetrics(visible.getFont());
    // Only the font metrics are needed, so the graphics context is disposed at once.
    graphics.dispose();

    Insets insets = getInsets(visible);

    int heightOfvisible = visible.getHeight() - insets.top - insets.bottom;
    int heightPerRow = fm.getHeight();
    // Rounds up so that a partly shown last row still counts. For example, an inner height of 50
    // and rows of 20 give (50 + 19) / 20 = 3 rows.
    heightOfvisible += (heightPerRow - 1);

    int numVisibleLines = heightOfvisible / heightPerRow;

    // Only the leading line starts that fit are kept; when all lines fit, the full array is
    // returned as is.
    if (numVisibleLines < softLineBreakPositions.length) {
      int[] lines = new int[numVisibleLines];
      System.arraycopy(softLineBreakPositions, 0, lines, 0, numVisibleLines);
      return lines;
    }

    return softLineBreakPositions;
  }
}
