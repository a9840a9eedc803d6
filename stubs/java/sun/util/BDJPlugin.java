/*
 * Stand-in for sun.util.BDJPlugin, the hook class of the original (Qt-based) JVM this player was
 * written for; OpenJDK has no such class and never calls it. It carries only the members that
 * com.cl.bdj.appmanager.BDJPluginImp overrides, with neutral defaults.
 */
package sun.util;

import java.io.File;

public abstract class BDJPlugin {
  protected BDJPlugin() {
  }

  /** Base directory of the current xlet, "" when none. */
  public String getBaseDirectory() {
    return "";
  }

  /** Font stretch in percent. */
  public int getFontStretch() {
    return 100;
  }

  /** {width, height} of the screen, or null when unknown. */
  public int[] getScreenSize() {
    return null;
  }

  /** Path to use for the file, or null to keep it. */
  public String remapPath(File file, String filepath) {
    return null;
  }

  /** Syncs the toolkit's drawing; false when nothing was done. */
  public boolean toolkitSync() {
    return false;
  }
}
