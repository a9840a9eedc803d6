/*
 * Describes one BD-J application, identified by an organisation id and application id pair,
 * through the AppAttributes interface. Most queries pass that pair to AppsDatabaseHelper on every
 * call, so each answer reflects the database at that moment and nothing is cached here. Profiles,
 * versions, type and visibility are fixed values. The service locator is built from the disc and
 * title that BDJTitleInfoHelper currently reports.
 */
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

  public AppAttributesImp(int orgId, int appId)
  {
    // Application ids must be below 65536, which means they fit in 16 bits; a larger value is
    // reported through BDJAssert.
    if (appId >= 65536)
      BDJAssert.doAssert(false, "application id out of range");
    this.orgId = orgId;
    this.appId = appId;
  }

  public AppIcon getAppIcon()
  {
    String iconLocator = AppsDatabaseHelper.getAppIconLocator(this.orgId, this.appId);
    // An empty icon locator means the application has no icon, so the result is null. Otherwise
    // the icon object reads its flags and path from the same database entry when it is asked for
    // them.
    if (iconLocator.length() == 0)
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

  public String getName(String language)
    throws LanguageNotAvailableException
  {
    String name = AppsDatabaseHelper.getAppNameByLang(this.orgId, this.appId, language);
    // A null name from the database means there is no entry for that language.
    if (name != null)
      return name;
    throw new LanguageNotAvailableException("the language for the app name is not supported");
  }

  public String[][] getNames()
  {
    String[] languages = AppsDatabaseHelper.getAvailableAppNameLangs(this.orgId, this.appId);
    // The result has one row per available language, and each row is a [language, name] pair. For
    // example, languages {"eng","fra"} give {{"eng", eng name}, {"fra", fra name}}.
    String[][] names = new String[languages.length][];
    for (int i = 0; i < languages.length; ++i)
    {
      names[i] = new String[2];
      names[i][0] = languages[i];
      names[i][1] = AppsDatabaseHelper.getAppNameByLang(this.orgId, this.appId, languages[i]);
    }
    return names;
  }

  public int getPriority()
  {
    return AppsDatabaseHelper.getAppPriority(this.orgId, this.appId);
  }

  public String[] getProfiles()
  {
    // When the system property bluray.profile.2 equals YES, only the interactive profile is
    // reported; any other value reports both profiles.
    if (System.getProperty("bluray.profile.2").equals("YES"))
    {
      return new String[] { "mhp.profile.interactive_broadcast" };
    }
    return new String[] { "mhp.profile.enhanced_broadcast", "mhp.profile.interactive_broadcast" };
  }

  public Object getProperty(String key)
  {
    if (key.equals("dvb.j.location.base"))
      return AppsDatabaseHelper.getAppBaseDirectory(this.orgId, this.appId);
    if (key.equals("dvb.j.location.cpath.extension"))
    {
      // The classpath extension is stored as one string and is returned as the result of
      // StringUtil.split with ';' as the separator.
      return StringUtil.split(AppsDatabaseHelper.getAppClasspathExt(this.orgId, this.appId), ';');
    }
    if (key.equals("dvb.transport.oc.component.tag"))
      BDJAssert.doAssert(false, "dvb.transport.oc.component.tag not supported");
    return null;
  }

  public Locator getServiceLocator()
  {
    try
    {
      String discId = BDJTitleInfoHelper.getCurrent32LengthDiscIDFromC();
      int titleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
      // The locator combines the current disc id and title number, with 0 as the third argument.
      return new BDLocator(discId, titleNumber, 0);
    }
    catch (InvalidLocatorException e)
    {
      // If the locator is malformed, the stack trace is printed, the failure is reported through
      // BDJAssert and null is returned.
      e.printStackTrace();
      BDJAssert.doAssert(false, "can not get the service locator");
    }
    return null;
  }

  public int getType()
  {
    return DVB_J_application;
  }

  public int[] getVersions(String profile)
    throws IllegalProfileParameterException
  {
    // Both supported profiles report version 1.0.3; any other profile string throws.
    if (profile.equals("mhp.profile.enhanced_broadcast"))
    {
      return new int[] { 1, 0, 3 };
    }
    if (profile.equals("mhp.profile.interactive_broadcast"))
    {
      return new int[] { 1, 0, 3 };
    }
    throw new IllegalProfileParameterException("unknown MHP profile");
  }

  public boolean isDiscBound()
  {
    return AppsDatabaseHelper.getIsDiscBound(this.orgId, this.appId);
  }

  public boolean isStartable()
  {
    return AppsDatabaseHelper.hasApp(this.orgId, this.appId);
  }

  public boolean isVisible()
  {
    return false;
  }
}
