/*
 * Measures and draws multi-line text for an HVisible. getPreferredSize looks at every interaction
 * state that has non-empty text and keeps the widest line and the tallest stack of lines; the
 * minimum and maximum sizes reuse that result. render splits one string on newlines and places
 * each line inside the insets according to the visible's horizontal and vertical alignment.
 */
package org.havi.ui;

import com.cl.bdj.util.StringUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class HDefaultTextLayoutManager implements HTextLayoutManager {

   public HDefaultTextLayoutManager() {
   }

   public Dimension getMaximumSize(HVisible visible) {
      return this.getPreferredSize(visible);
   }

   public Dimension getMinimumSize(HVisible visible) {
      return this.getPreferredSize(visible);
   }

   /**
    * Returns 0x0 when no state has text, and insets are not added to the result.
    */
   public Dimension getPreferredSize(HVisible visible) {
      Dimension size = new Dimension(0, 0);

      // states 128..135 cover every interaction state of a visible
      for(int state = HState.FIRST_STATE; state <= HState.LAST_STATE; ++state) {
         String text;
         if ((text = visible.getTextContent(state)) != null && !text.equals("")) {
            String[] lines = StringUtil.split(text, '\n');
            // If the visible can supply a Graphics, it gives the metrics for the current font and
            // is disposed straight away; otherwise the visible's own font metrics are used.
            Graphics graphics = visible.getGraphics();
            FontMetrics metrics = graphics != null ? graphics.getFontMetrics(visible.getFont())
                  : visible.getFontMetrics(visible.getFont());
            if(graphics != null) {
               graphics.dispose();
            }
            int lineHeight = metrics.getHeight();
            // Height is the line count times the font height, so three lines at height 20 give 60;
            // this is kept only if it is taller than what earlier states produced.
            int extent = lines.length * lineHeight;
            if(extent > size.height) {
               size.height = extent;
            }

            for(int i = 0; i < lines.length; ++i) {
               extent = metrics.stringWidth(lines[i]);
               if(extent > size.width) {
                  size.width = extent;
               }
            }
         }
      }

      return size;
   }

   public void render(String text, Graphics graphics, HVisible visible, Insets insets) {
      if (text == null) {
         return;
      }

      // Missing insets count as zero on every side.
      int left = 0;
      int right = 0;
      int top = 0;
      int bottom = 0;
      if(insets != null) {
         left = insets.left;
         right = insets.right;
         top = insets.top;
         bottom = insets.bottom;
      }

      String[] lines = StringUtil.split(text, '\n');
      graphics.setFont(visible.getFont());
      FontMetrics metrics = graphics.getFontMetrics();
      int x = 0;
      int y = 0;
      int ascent = metrics.getAscent();
      int descent = Math.abs(metrics.getDescent());
      int leading = metrics.getLeading();
      metrics.stringWidth(text);
      // Line pitch is ascent plus descent plus leading, with descent taken as an absolute value.
      int lineHeight = ascent + descent + leading;
      int totalHeight = lines.length * lineHeight;
      graphics.setColor(visible.getForeground());

      for(int i = 0; i < lines.length; ++i) {
         int lineWidth = metrics.stringWidth(lines[i]);
         int alignment;
         // Any other alignment leaves x at its previous value, which is 0 for the first line.
         // Centring example: width 200, insets 10 and 10 and line width 80 give x = 10 + (200 - 20
         // - 80) / 2 = 60.
         if((alignment = visible.getHorizontalAlignment()) == HVisible.HALIGN_CENTER
               || alignment == HVisible.HALIGN_JUSTIFY) {
            x = left + (visible.getWidth() - left - right - lineWidth) / 2;
         } else if(alignment == HVisible.HALIGN_LEFT) {
            x = left;
         } else if(alignment == HVisible.HALIGN_RIGHT) {
            x = visible.getWidth() - lineWidth - right;
         }

         if((alignment = visible.getVerticalAlignment()) == HVisible.VALIGN_CENTER
               || alignment == HVisible.VALIGN_JUSTIFY) {
            // y is a baseline, hence the added ascent, and an unmatched alignment keeps the
            // previous y. With height 100, no insets, two lines of pitch 20 and ascent 15, the
            // block is 40 high and the lines land at 45 and 65.
            y = top + (visible.getHeight() - top - bottom - totalHeight) / 2 + ascent + i * lineHeight;
         } else if(alignment == HVisible.VALIGN_TOP) {
            y = top + ascent + i * lineHeight;
         } else if(alignment == HVisible.VALIGN_BOTTOM) {
            y = visible.getHeight() - bottom - totalHeight + ascent + i * lineHeight;
         }

         graphics.drawString(lines[i], x, y);
      }

   }
}
