/*
 * Holds an array of matte values plus animation settings: delay, play mode, position, repeat count
 * and a running flag. Setters clamp or reject out-of-range values, while start and stop only flip
 * the flag and step no frames.
 */
package org.havi.ui;

public class HFlatEffectMatte implements HAnimateEffect, HMatte {
   private float[] matteData;
   private int delay;
   private boolean animated;
   private int playMode;
   private int position;
   private int repeatCount;

   public HFlatEffectMatte() {
      this.matteData = null;
      this.animated = false;
      this.position = 0;
      // -1 means repeat without limit; setRepeatCount accepts only this or a positive count.
      this.repeatCount = -1;
      this.delay = 1;
      this.playMode = 1;
   }

   public HFlatEffectMatte(float[] matteData) {
      this();
      this.setMatteData(matteData);
   }

   public int getDelay() {
      return this.delay;
   }

   public float[] getMatteData() {
      return this.matteData;
   }

   public int getPlayMode() {
      return this.playMode;
   }

   public int getPosition() {
      return this.position;
   }

   public int getRepeatCount() {
      return this.repeatCount;
   }

   public boolean isAnimated() {
      return this.animated;
   }

   public void setDelay(int delay) {
      // Delays below 1, including zero and negatives, are raised to 1.
      if(delay < 1) {
         delay = 1;
      }

      this.delay = delay;
   }

   public void setMatteData(float[] matteData) {
      this.matteData = matteData;
   }

   public void setPlayMode(int playMode) {
      // Only play modes 1 and 2 are accepted, and 1 is the default.
      if(playMode != 2 && playMode != 1) {
         throw new IllegalArgumentException();
      } else {
         this.playMode = playMode;
      }
   }

   public void setPosition(int position) {
      // With no matte data the call is ignored and position keeps its old value. Otherwise it is
      // clamped, so -3 becomes 0 and 10 on a 4-element array becomes 3.
      if(this.matteData == null) {
         return;
      } else {
         if(position < 0) {
            position = 0;
         }

         if(position >= this.matteData.length) {
            position = this.matteData.length - 1;
         }

         this.position = position;
      }
   }

   public void setRepeatCount(int repeatCount) {
      if(repeatCount <= 0 && repeatCount != -1) {
         throw new IllegalArgumentException();
      } else {
         this.repeatCount = repeatCount;
      }
   }

   public void start() {
      this.animated = true;
   }

   public void stop() {
      this.animated = false;
   }
}
