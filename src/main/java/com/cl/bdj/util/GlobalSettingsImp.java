/*
 * debugEnabled is fixed at true; the other values are static fields set by the static setters and
 * shared by all instances, and javaRootPath is null until set.
 */
package com.cl.bdj.util;

public class GlobalSettingsImp
        extends GlobalSettings
{
    public boolean debugEnabled()
    {
        return true;
    }

    public String getJavaRootPath()
    {
        return javaRootPath;
    }

    public boolean isDebugAWT()
    {
        return debugAWT;
    }

    public static void setDebugAWT(boolean on)
    {
        debugAWT = on;
    }

    public static void setJavaRootPath(String path)
    {
        javaRootPath = path;
    }

    private static boolean debugAWT = false;
    private static String  javaRootPath;
}
