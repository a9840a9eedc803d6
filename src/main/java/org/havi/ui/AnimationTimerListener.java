/*
 * Advances an HStaticAnimation by one step on each timer tick. It reads and writes the animation's
 * position, step, play mode, repeat count and cycle counter through static accessors. When the
 * next position would fall outside the current state's image array, the play mode decides the
 * outcome: reverse, wrap to the first image, or stay put.
 */
package org.havi.ui;

import java.awt.Image;

import javax.tv.util.TVTimerWentOffEvent;
import javax.tv.util.TVTimerWentOffListener;

final class AnimationTimerListener implements TVTimerWentOffListener {
    private final HStaticAnimation animation;

    private AnimationTimerListener(final HStaticAnimation animation, final byte b) {
        this.animation = animation;
    }

    public final void timerWentOff(final TVTimerWentOffEvent tvTimerWentOffEvent) {
        boolean cycleEnded = false;
        final Image[] animateContent;
        if ((animateContent = this.animation.getAnimateContent(this.animation.getInteractionState())) == null) {
            return;
        }
        // The position moves only while position + step stays in [0, length). For example, with 4
        // images, position 3 and step 1, the result is 4, which falls through to the play-mode
        // cases; alternating mode then makes the step -1 and the position 2.
        if (HStaticAnimation.readPosition(this.animation) + HStaticAnimation.readStep(this.animation) < animateContent.length && HStaticAnimation.readPosition(this.animation) + HStaticAnimation.readStep(this.animation) >= 0) {
            this.animation.setPosition(HStaticAnimation.readPosition(this.animation) + HStaticAnimation.readStep(this.animation));
        }
        else if (HStaticAnimation.readPlayMode(this.animation) == HAnimateEffect.PLAY_ALTERNATING) {
            HStaticAnimation.writeStep(this.animation, -HStaticAnimation.readStep(this.animation));
            this.animation.setPosition(HStaticAnimation.readPosition(this.animation) + HStaticAnimation.readStep(this.animation));
            cycleEnded = true;
        }
        else if (HStaticAnimation.readPlayMode(this.animation) == HAnimateEffect.PLAY_REPEATING) {
            cycleEnded = true;
            this.animation.setPosition(0);
        }
        // Finished cycles are counted only when the repeat count is finite, and the animation
        // stops once the counter passes that count.
        if (cycleEnded && HStaticAnimation.readRepeatCount(this.animation) != HAnimateEffect.REPEAT_INFINITE) {
            HStaticAnimation.nextFrame(this.animation);
            if (HStaticAnimation.readFrame(this.animation) > HStaticAnimation.readRepeatCount(this.animation)) {
                this.animation.stop();
            }
        }
    }

    AnimationTimerListener(final HStaticAnimation hStaticAnimation) {
        this(hStaticAnimation, (byte) 0);
    }
}
