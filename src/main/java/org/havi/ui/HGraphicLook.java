/*
 * Draws an HVisible's graphic content. drawImage places one image inside the visible's insets
 * according to its alignment. renderVisible walks from the requested state through a fallback
 * table until some state yields an image.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class HGraphicLook extends HDefaultLookHelper implements HExtendedLook {
   public static boolean drawImage(Graphics graphics, Image image, HVisible visible, Insets insets) {
      if (image == null) {
         return false;
      }

      // Null insets mean no margin.
      if(insets == null) {
         insets = new Insets(0, 0, 0, 0);
      }

      int horizontalAlignment = visible.getHorizontalAlignment();
      int verticalAlignment = visible.getVerticalAlignment();
      int availableWidth = visible.getWidth() - insets.left - insets.right;
      int availableHeight = visible.getHeight() - insets.top - insets.bottom;
      int imageWidth = image.getWidth(visible);
      int imageHeight = image.getHeight(visible);
      int left = insets.left;
      int top = insets.top;
      if(horizontalAlignment == HVisible.HALIGN_CENTER
            || horizontalAlignment == HVisible.HALIGN_JUSTIFY) {
         // Each half is divided separately, so an area of 200 and an image of 50 give an offset of
         // 100 - 25 = 75. Alignments other than centre, justify, left or right leave the image at
         // the inset corner.
         left += availableWidth / 2 - imageWidth / 2;
      } else if(horizontalAlignment != HVisible.HALIGN_LEFT) {
         if(horizontalAlignment != HVisible.HALIGN_RIGHT) {
            ;
         } else {
            left += availableWidth - imageWidth;
         }
      }

      if(verticalAlignment == HVisible.VALIGN_CENTER
            || verticalAlignment == HVisible.VALIGN_JUSTIFY) {
         top += availableHeight / 2 - imageHeight / 2;
      } else if(verticalAlignment != HVisible.VALIGN_TOP) {
         if(verticalAlignment != HVisible.VALIGN_BOTTOM) {
            ;
         } else {
            top += availableHeight - imageHeight;
         }
      }

      // Returns whatever Graphics.drawImage reports; for a null image the method already returned
      // false.
      return graphics.drawImage(image, left, top, visible);
   }

   public void renderVisible(Graphics graphics, HVisible visible, int state) {
      // fallback state for each of the states 128..135 when no content is set
      int[] fallbackStates = new int[]{-1, HState.NORMAL_STATE, HState.FOCUSED_STATE,
            HState.FOCUSED_STATE, HState.NORMAL_STATE, HState.DISABLED_STATE, HState.ACTIONED_STATE,
            HState.DISABLED_STATE};

      Image image;
      // drawImage is called even for a missing image and just returns false. For example,
      // ACTIONED_FOCUSED_STATE with no image falls back to FOCUSED_STATE and then NORMAL_STATE,
      // whose -1 entry ends the loop.
      do{
         image = visible.getGraphicContent(state);
         drawImage(graphics, image, visible, this.getInsets(visible));
         state = fallbackStates[state - HState.FIRST_STATE];
      } while(image == null && state != -1);
   }
}
