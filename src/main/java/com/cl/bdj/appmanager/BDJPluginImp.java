/*
 * Supplies platform hooks that depend on the running xlet and the screen. These cover the current
 * xlet's base directory, a font stretch value chosen from resolution and aspect ratio, a copy of
 * the screen size, the remapping of file paths, and a throttled graphics sync. remapPath first
 * tries mapToCertDirectory, then the storage roots, then the base directory. toolkitSync keeps its
 * timing state under syncLock.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.awt.Dimension;
import java.io.File;

import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;

import sun.util.BDJPlugin;

public class BDJPluginImp extends BDJPlugin {
  private long syncElapsed = 0;
  private long lastSyncTime = 0;
  /**
   * Shortest gap between syncs, in milliseconds, using integer division. For example, if the
   * maximum FPS were 30, the gap is 1008 / 30 = 33. An FPS of zero would throw ArithmeticException
   * when the object is built.
   */
  private long minSyncInterval = 1008L / RegistryHelper.getPaintingMaxFPS();
  private Object syncLock = new Object();

  public BDJPluginImp() {
    super();
  }

  /**
   * Returns "" when no xlet context is current. remapPath treats "" the same as having no base
   * directory.
   */
  public String getBaseDirectory() {
    MainXletContext currentXletContext = MainXletContext.getCurrentContext();
    if (currentXletContext != null) {
      return currentXletContext.getBaseDirectory();
    }
    return "";
  }

  /**
   * Only 720x480 and 720x576 at 4:3 or 16:9 get special values. For example, 720x576 at 16:9 gives
   * 142, while 720x576 at any other ratio, or a 1920x1080 screen, falls through to 100.
   * Dimension.equals compares both width and height.
   */
  public int getFontStretch() {
    HScreen screen = HScreen.getDefaultHScreen();
    HGraphicsDevice device = screen.getDefaultHGraphicsDevice();
    HGraphicsConfiguration deviceConfig = device.getCurrentConfiguration();
    Dimension rs = deviceConfig.getPixelResolution();
    Dimension sar = device.getScreenAspectRatio();

    Dimension dim_480i = new Dimension(720, 480);
    Dimension dim_576i = new Dimension(720, 576);

    Dimension dim_4_3 = new Dimension(4, 3);
    Dimension dim_16_9 = new Dimension(16, 9);

    if (rs.equals(dim_480i)) {
      if (sar.equals(dim_4_3)) {
        return 88;
      } else if (sar.equals(dim_16_9)) {
        return 118;
      }
    }
    if (rs.equals(dim_576i)) {
      if (sar.equals(dim_4_3)) {
        return 106;
      } else if (sar.equals(dim_16_9)) {
        return 142;
      }
    }
    return 100;

  }

  /**
   * Copies the first two entries, so changes the caller makes to the result do not reach the
   * helper's array. The helper's array must hold at least two entries.
   */
  public int[] getScreenSize() {
    int[] size = BDJPlaneControlHelper.getScreenSize();
    int[] copy = new int[2];
    copy[0] = size[0];
    copy[1] = size[1];
    return copy;

  }

  public String remapPath(File file, String filepath) {
    String remapPath;
    // paths under a storage root are first mapped into the current certificate directory

    remapPath = mapToCertDirectory(filepath);
    // A path that maps into a certificate directory wins over every rule below.
    if (remapPath != null)
      return remapPath;
    // A path that is absolute, either as a File or because it starts with the separator, is not
    // remapped and yields null.
    if (file.isAbsolute())
      return null;
    if (filepath.startsWith(File.separator)) {
      return null;
    }

    // Any of these roots may be null, and a null root skips its check.
    String vfsRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS);
    String adaRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
    String budaRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);

    // Adding the separator lets a relative path such as "x/y" match a root given as "/x". A path
    // under any storage root is returned unchanged.
    if (null != vfsRoot && ((File.separator + filepath).startsWith(vfsRoot)
        || filepath.startsWith(vfsRoot))) {
      return filepath;
    }
    if (null != adaRoot && ((File.separator + filepath).startsWith(adaRoot)
        || filepath.startsWith(adaRoot))) {
      return filepath;
    }
    if (null != budaRoot && ((File.separator + filepath).startsWith(budaRoot)
        || filepath.startsWith(budaRoot))) {
      return filepath;
    }

    // Otherwise the path is made relative to the xlet's base directory. For example, base "/app"
    // and "img/a.png" give "/app/img/a.png". With no base directory the result is null.
    String baseDir = getBaseDirectory();
    if (baseDir != null && !baseDir.equals("")) {
      return baseDir + File.separator + filepath;
    }
    return null;
  }

  public boolean toolkitSync() {
    // Before presentation starts, the method returns false without syncing or touching the timing
    // state.
    if (!BDRootScene.isPresentationStarted())
      return false;

    synchronized (syncLock) {
      // throttle syncs that come faster than the maximum painting rate
      if (0 != lastSyncTime
          && minSyncInterval > (syncElapsed = System.currentTimeMillis() - lastSyncTime)) {
        try {
          // Only a remaining wait of 16 ms or more causes a sleep. With an interval of 33: elapsed
          // 10 leaves 23, so the thread sleeps 23 ms; elapsed 20 leaves 13, so it syncs at once.
          // The lock is held while sleeping, so other callers queue behind it.
          if (16 <= (minSyncInterval - syncElapsed)) {
            BDJTrace.info("Too many toolkitSync(), wait "
                + (minSyncInterval - syncElapsed));
            Thread.sleep(minSyncInterval - syncElapsed);
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      // The first call, when lastSyncTime is 0, never waits. The timestamp is taken after any
      // sleep and before the sync itself.
      lastSyncTime = System.currentTimeMillis();
      BDRootScene.getRootScene().syncGraphics();
    }
    return true;
  }

  /**
   * Only paths under the ADA or BUDA root are mapped. If both roots match, BUDA wins because it is
   * tested second. The hex digest is inserted after the root: root "/ada" and path "/ada/x/y" give
   * "/ada/<digest>/x/y". The result is null when no root matches or no digest is available.
   */
  private static String mapToCertDirectory(String path) {
    String adaRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
    String budaRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);

    String engineRoot = null;
    if (null != adaRoot && path.startsWith(adaRoot)) {
      engineRoot = adaRoot;
    }
    if (null != budaRoot && path.startsWith(budaRoot)) {
      engineRoot = budaRoot;
    }

    if (engineRoot == null)
      return null;

    path = BDJSecurityUtil.convertPathSlash(path);

    String certDigest = BDJAppManager.getAppManager().getCurrentHexRootCertDigest();
    if (certDigest == null)
      return null;

    String rest = null;
    // The prefix was tested before the slashes were converted, so cutting off the root is guarded,
    // and any failure means no mapping.
    try {
      rest = path.substring(engineRoot.length());
    } catch (Exception e) {
      return null;
    }
    String[] tokens = StringUtil.split(rest, File.separatorChar);

    if ((tokens != null) && (tokens.length >= 2)) {
      // the path already names a directory as long as the digest, so it is not mapped again
      if (tokens[1].length() == certDigest.length())
        return null;
    }

    return engineRoot + File.separator + certDigest + rest;
  }

}
