/*
 * Describes the icon of one application, keyed by organisation id and application id. Its flag
 * bits and its path are read from AppsDatabaseHelper on each call, and the path is turned into a
 * BDLocator under the application's base directory.
 */
package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.util.BDJAssert;

import java.util.BitSet;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.dvb.application.AppIcon;

public class AppIconImp extends AppIcon
{
  private int appId = 0;
  private int orgId = 0;

  public AppIconImp(int orgId, int appId)
  {
    super();
    this.orgId = orgId;
    this.appId = appId;
  }

  public BitSet getIconFlags()
  {
    int flags = AppsDatabaseHelper.getAppIconFlags(this.orgId, this.appId);
    BitSet iconFlags = new BitSet(16);
    // Copies the low 9 bits of the stored value, so bit i of the set mirrors bit i of the int. For
    // example, 5 (binary 101) sets bits 0 and 2.
    for (int bit = 0; bit < 9; ++bit)
    {
      if (flags % 2 == 1)
        iconFlags.set(bit, true);
      flags /= 2;
    }
    return iconFlags;
  }

  public Locator getLocator()
  {
    // the icon lives inside the application's JAR directory
    String path = AppsDatabaseHelper.getAppIconLocator(this.orgId, this.appId);
    String root = AppsDatabaseHelper.getAppBaseDirectory(this.orgId, this.appId);
    path = "bd://JAR:" + root + "/" + path;
    if (path.length() == 0)
      return null;
    try
    {
      return new BDLocator(path);
    }
    catch (InvalidLocatorException e)
    {
      e.printStackTrace();
      // A locator with the wrong format prints its trace, is reported through BDJAssert and yields
      // null.
      BDJAssert.doAssert(false, "icon location with wrong format");
    }
    return null;
  }
}
