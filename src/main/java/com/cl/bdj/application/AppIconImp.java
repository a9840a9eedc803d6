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

  public AppIconImp(int paramInt1, int paramInt2)
  {
    super();
    this.orgId = paramInt1;
    this.appId = paramInt2;
  }

  public BitSet getIconFlags()
  {
    int i = AppsDatabaseHelper.getAppIconFlags(this.orgId, this.appId);
    // Only the low 9 bits of the stored flags are read. For example, flags 5 (binary 101) sets
    // bits 0 and 2.
    BitSet localBitSet = new BitSet(16);
    for (int j = 0; j < 9; ++j)
    {
      if (i % 2 == 1)
        localBitSet.set(j, true);
      i /= 2;
    }
    return localBitSet;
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
      BDLocator localBDLocator = new BDLocator(path);
      return localBDLocator;
    }
    catch (InvalidLocatorException e)
    {
      e.printStackTrace();
      // A malformed locator is reported through BDJAssert, and null is returned.
      BDJAssert.doAssert(false, "icon location with wrong format");
    }
    return null;
  }
}
