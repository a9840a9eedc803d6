package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.StringUtil;

import org.bluray.application.AppAttributes;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.dvb.application.AppID;
import org.dvb.application.AppIcon;
import org.dvb.application.IllegalProfileParameterException;
import org.dvb.application.LanguageNotAvailableException;

public class AppAttributesImp
  implements AppAttributes
{
  private int appId = 0;
  private int orgId = 0;

  public AppAttributesImp(int paramInt1, int paramInt2)
  {
    // Application ids must fit in 16 bits. Values of 65536 or more are reported through BDJAssert,
    // and negative values are not checked.
    if (paramInt2 >= 65536)
      BDJAssert.doAssert(false, "application id out of range");
    this.orgId = paramInt1;
    this.appId = paramInt2;
  }

  public AppIcon getAppIcon()
  {
    String str = AppsDatabaseHelper.getAppIconLocator(this.orgId, this.appId);
    // An empty icon locator means the application has no icon, so null is returned.
    if (str.length() == 0)
      return null;
    return new AppIconImp(this.orgId, this.appId);
  }

  public AppID getIdentifier()
  {
    return new AppID(this.orgId, this.appId);
  }

  public boolean getIsServiceBound()
  {
    return AppsDatabaseHelper.getIsTitleBound(this.orgId, this.appId);
  }

  public String getName()
  {
    return AppsDatabaseHelper.getAppName(this.orgId, this.appId);
  }

  public String getName(String paramString)
    throws LanguageNotAvailableException
  {
    String str = AppsDatabaseHelper.getAppNameByLang(this.orgId, this.appId, paramString);
    if (str != null)
      return str;
    throw new LanguageNotAvailableException("the language for the app name is not supported");
  }

  public String[][] getNames()
  {
    String[] arrayOfString1 = AppsDatabaseHelper.getAvailableAppNameLangs(this.orgId, this.appId);
    // Each row is {language, name}. An empty language list gives an empty outer array.
    String[][] arrayOfString = new String[arrayOfString1.length][];
    for (int i = 0; i < arrayOfString1.length; ++i)
    {
      arrayOfString[i] = new String[2];
      arrayOfString[i][0] = arrayOfString1[i];
      String str = AppsDatabaseHelper.getAppNameByLang(this.orgId, this.appId, arrayOfString1[i]);
      arrayOfString[i][1] = str;
    }
    return arrayOfString;
  }

  public int getPriority()
  {
    return AppsDatabaseHelper.getAppPriority(this.orgId, this.appId);
  }

  public String[] getProfiles()
  {
    // With bluray.profile.2 set to "YES", only interactive_broadcast is reported. Otherwise both
    // profiles are.
    if (System.getProperty("bluray.profile.2").equals("YES"))
    {
      String[]  arrayOfString2 = { "mhp.profile.interactive_broadcast" };
      return arrayOfString2;
    }
    String[]  arrayOfString1 = { "mhp.profile.enhanced_broadcast", "mhp.profile.interactive_broadcast" };
    return arrayOfString1;
  }

  public Object getProperty(String paramString)
  {
    // The base directory comes back as a String, and the classpath extension as an array split on
    // ';'. Any other key gives null.
    if (paramString.equals("dvb.j.location.base"))
      return AppsDatabaseHelper.getAppBaseDirectory(this.orgId, this.appId);
    String str;
    if (paramString.equals("dvb.j.location.cpath.extension"))
    {
      str = AppsDatabaseHelper.getAppClasspathExt(this.orgId, this.appId);
      return StringUtil.split(str, ';');
    }
    if (paramString.equals("dvb.transport.oc.component.tag"))
      BDJAssert.doAssert(false, "dvb.transport.oc.component.tag not supported");
    return null;
  }

  public Locator getServiceLocator()
  {
    try
    {
      String str1 = BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
      int i = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
      // The locator is built from the current disc ID and title number, with 0 as the third
      // argument.
      BDLocator localBDLocator = new BDLocator(str1, i, 0);
      return localBDLocator;
    }
    catch (InvalidLocatorException localInvalidLocatorException)
    {
      localInvalidLocatorException.printStackTrace();
      BDJAssert.doAssert(false, "can not get the service locator");
    }
    // Reached only when the locator could not be built.
    return null;
  }

  public int getType()
  {
    return DVB_J_application;
  }

  public int[] getVersions(String paramString)
    throws IllegalProfileParameterException
  {
    // Both supported profiles report version 1.0.3. Any other profile name throws.
    if (paramString.equals("mhp.profile.enhanced_broadcast"))
    {
      int[]  arrayOfInt2 = { 1, 0, 3 };
      return arrayOfInt2;
    }
    if (paramString.equals("mhp.profile.interactive_broadcast"))
    {
      int[]  arrayOfInt1 = { 1, 0, 3 };
      return arrayOfInt1;
    }
    throw new IllegalProfileParameterException("unknown MHP profile");
  }

  public boolean isDiscBound()
  {
    return AppsDatabaseHelper.getIsDiscBound(this.orgId, this.appId);
  }

  public boolean isStartable()
  {
    // True only when the database contains this application.
    return AppsDatabaseHelper.hasApp(this.orgId, this.appId);
  }

  public boolean isVisible()
  {
    return false;
  }
}
