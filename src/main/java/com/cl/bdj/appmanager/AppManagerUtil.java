/*
 * Static helpers for starting an xlet. buildClassPath turns a disc path and classpath strings into
 * jar URLs, createClassLoader wraps those URLs in a SignedAppClassLoader tied to an xlet context,
 * and instantiate loads a class through that loader and creates an instance of it. combineIds
 * packs an organisation and app ID pair into one long key for comparison.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

final class AppManagerUtil
{
  /**
   * Puts orgId in the high 32 bits and adds appId; e.g. orgId 1 and appId 2 give 0x100000002 =
   * 4294967298.
   */
  public static long combineIds(int orgId, int appId)
  {
    long org_id = orgId;
    long app_id = appId;
    return (org_id << 32) + app_id;
  }
  
  public static ClassLoader createClassLoader(String[] classpath, MainXletContext contexte)
  {
    URL[] urls = new URL[classpath.length];
    
    for (int j = 0; j < classpath.length; j++)
    {
      try
      {
        urls[j] = new URL(classpath[j]);
      }
      catch (MalformedURLException e)
      {
        // If the assert returns, this URL slot keeps its default null and the loader is still
        // built from the array.
        BDJAssert.doAssert(false, "in createXletInstance(), caught exception MalformedURLException");
      }
    }
    
    return new SignedAppClassLoader(urls, contexte);
  }
  
  /**
   * Returns null when the class cannot be loaded or instantiated, after logging the failure.
   * newInstance needs an accessible no-argument constructor, and exceptions thrown by that
   * constructor are not caught here.
   */
  public static Object instantiate(ClassLoader classloader, String classname)
  {
    Class<?> class_ = null;
    try
    {
      class_ = classloader.loadClass(classname);
    }
    catch (ClassNotFoundException e)
    {
      BDJTrace.error("in createXletInstance(), caught exception ClassNotFoundException");
      e.printStackTrace();
    } catch (Throwable t) {
    	BDJTrace.error("loadClass failed");
    	t.printStackTrace();
    }
    
    if (class_ != null)
    {
      try
      {
        return class_.newInstance();
      }
      catch (InstantiationException e)
      {
        BDJTrace.error("in createXletInstance(), caught exception InstantiationException");
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        BDJTrace.error("in createXletInstance(), caught exception IllegalAccessException");
        e.printStackTrace();
      }
    }
    
    return null;
  }
  
  /**
   * With a non-empty path, the first entry is the main jar named by xletClassPathExt; each
   * ';'-separated additional entry starting with '/' names another jar, and any other names a
   * directory inside the main jar. Example: pathName "BDMV/JAR/", ext "00000", additional
   * "/00001;img" give jar:file:/BDMV/JAR/00000.jar!/, jar:file:/BDMV/JAR/00001.jar!/ and
   * jar:file:/BDMV/JAR/00000.jar!/img/.
   */
  public static String[] buildClassPath(String pathName, String xletClassPathExt, String additionalClassPathExt)
  {
    String[] classPath;
    // Without a path, no jar URL is formed and the raw classpath string is the sole entry.
    if ((pathName == null) || (pathName.length() == 0))
    {
      classPath = new String[1];
      classPath[0] = xletClassPathExt;
      return classPath;
    }
    String[] entries;
    if ((additionalClassPathExt == null) || (additionalClassPathExt.length() == 0))
    {
      classPath = new String[1];
      classPath[0] = resolveJarUrl(pathName, xletClassPathExt);
    }
    else
    {
      entries = StringUtil.split(additionalClassPathExt, ';');
      classPath = new String[entries.length + 1];
      classPath[0] = resolveJarUrl(pathName, xletClassPathExt);
      for (int j = 0; j < entries.length; j++) {
        if (entries[j].charAt(0) == '/')
        {
          String xletClassPath = entries[j].substring(1);
          classPath[(j + 1)] = resolveJarUrl(pathName, xletClassPath);
        }
        else
        {
          String xletClassPath = entries[j];
          classPath[(j + 1)] = (resolveJarUrl(pathName, xletClassPathExt) + xletClassPath);
          if (xletClassPath.length() > 0) {
            classPath[(j + 1)] = (classPath[(j + 1)] + "/");
          }
        }
      }
    }
    return classPath;
  }
  
  /**
   * Needs at least five characters after the optional leading '/', or substring(0, 5) throws; an
   * empty string fails the assert and yields "". Example: "00000/lib" with pathName "BDMV/JAR/"
   * gives jar:file:/BDMV/JAR/00000.jar!/lib/.
   */
  private static String resolveJarUrl(String pathName, String xletClassPathExt)
  {
    if (xletClassPathExt.length() == 0)
    {
      BDJAssert.doAssert(false, "wrong classpath");
      return "";
    }
    if (xletClassPathExt.charAt(0) == '/') {
      xletClassPathExt = xletClassPathExt.substring(1);
    }
    // the first five characters name the jar file, the rest is a path inside it
    String str = new StringBuffer().append("jar:file:/").append(pathName).append(xletClassPathExt.substring(0, 5)).append(".jar!").toString();
    if (xletClassPathExt.length() > 5) {
      str = new StringBuffer().append(str).append(xletClassPathExt.substring(5)).toString();
    }
    return new StringBuffer().append(str).append("/").toString();
  }
  
  private AppManagerUtil() {}
}
