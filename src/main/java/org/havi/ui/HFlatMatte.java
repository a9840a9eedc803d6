/*
 * Holds one matte value, 1.0 when built without an argument, stored exactly as given with no range
 * check.
 */
package org.havi.ui;

public class HFlatMatte implements HMatte {
   private float matteValue;

   public HFlatMatte(float matteData) {
      this.setMatteData(matteData);
   }

   public HFlatMatte() {
      this.setMatteData(1.0F);
   }

   public float getMatteData() {
      return this.matteValue;
   }

   public void setMatteData(float matteData) {
      this.matteValue = matteData;
   }
}
