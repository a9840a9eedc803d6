/*
 * Abstract settings reached through getInstance, which creates one GlobalSettingsImp under a lock
 * on the first call and returns that same object afterwards.
 */
package com.cl.bdj.util;

public abstract class GlobalSettings
{
    private static Object lock = new Object();

    private static GlobalSettings instance;
    public static GlobalSettings getInstance()
    {
        synchronized(lock)
        {
            if(instance==null)
                instance = new GlobalSettingsImp();
        }
        return instance;
    }
    public abstract boolean debugEnabled();
    public abstract boolean isDebugAWT();
    public abstract String getJavaRootPath();
}
