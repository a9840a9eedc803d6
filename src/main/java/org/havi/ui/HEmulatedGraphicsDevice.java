/*
 * Lets only the reserving xlet context change the emulated configuration; for that context it
 * returns true without storing or applying the configuration.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

public abstract class HEmulatedGraphicsDevice extends HGraphicsDevice {
   protected HEmulatedGraphicsDevice() {
   }

   public boolean setGraphicsConfiguration(HEmulatedGraphicsConfiguration configuration) throws HPermissionDeniedException {
      MainXletContext context = MainXletContext.getCurrentContext();
      if (this.getReserver() != context ) {
         throw new HPermissionDeniedException("setGraphicsConfiguration not permitted");
      } else {
          return true;
      }
   }
}
