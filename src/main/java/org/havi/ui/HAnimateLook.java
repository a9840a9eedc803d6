package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Draws the current frame of an HStaticAnimation (or the first image of any other HVisible's
 * animate content) with the alignment of the visible.
 */
public class HAnimateLook extends HDefaultLookHelper implements HExtendedLook {
    public HAnimateLook() {
    }

    /**
     * state must lie in the eight states from FIRST_STATE, since it indexes fallbackStates.
     */
    public void renderVisible(Graphics graphics, HVisible visible, int state) {
        // fallback state for each of the states 128..135 when no content is set, as HGraphicLook
        int[] fallbackStates = new int[]{-1, HState.NORMAL_STATE, HState.FOCUSED_STATE,
                HState.FOCUSED_STATE, HState.NORMAL_STATE, HState.DISABLED_STATE,
                HState.ACTIONED_STATE, HState.DISABLED_STATE};
        // Visibles that are not an HAnimateEffect always show their first image.
        int position = visible instanceof HAnimateEffect ? ((HAnimateEffect) visible).getPosition() : 0;
        Image[] images;
        // Tries the requested state, then its fallbacks, until one has images or the fallback is
        // -1.
        do {
            images = visible.getAnimateContent(state);
            state = fallbackStates[state - HState.FIRST_STATE];
        } while ((images == null || images.length == 0) && state != -1);
        // No state in the chain has images, so nothing is drawn.
        if (images == null || images.length == 0) {
            return;
        }
        // An out-of-range position draws frame 0 rather than failing.
        if (position < 0 || position >= images.length) {
            position = 0;
        }
        HGraphicLook.drawImage(graphics, images[position], visible, this.getInsets(visible));
    }
}
