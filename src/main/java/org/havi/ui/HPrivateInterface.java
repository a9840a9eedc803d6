/*
 * Static bridge to scene and device operations for callers that only hold a component, a scene
 * factory or an xlet context. It finds the xlet context that owns a component through the first
 * HScene among its ancestors, has a factory dispose its current scene, and forcibly releases the
 * default screen's background, graphics and video devices for a context.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Component;

public final class HPrivateInterface {
  public static void disposeHSceneFactory(HSceneFactory hsceneFactory) {
    hsceneFactory.disposeCurrentScene();
  }
  
  public static MainXletContext getComponentXletContext(Component component) {
    Component c = component;
    // Walks up the parent chain; a component not inside any HScene yields null.
    while (c != null) {
      if (c instanceof HScene) {
        return getHSceneXletContext((HScene) c);
      }
      c = c.getParent();
    }
    return null;
  }
  
  public static MainXletContext getHSceneXletContext(HScene scene) {
    return scene.getXletContext();
  }
  
  public static void releaseHDevices(MainXletContext context) {
    HScreen screen = HScreen.getDefaultHScreen();
    screen.getDefaultHBackgroundDevice().releaseDeviceForcely(context);
    screen.getDefaultHGraphicsDevice().releaseDeviceForcely(context);
    screen.getDefaultHVideoDevice().releaseDeviceForcely(context);
  }
  
  /**
   * Only static members, so instances are not allowed.
   */
  private HPrivateInterface() {
  }
}
