/*
 * Mutable per-app record used by the xlet commands: class loader, classpath, lifecycle state, xlet
 * instance and its context.
 */
package com.cl.bdj.appmanager;

import javax.tv.xlet.Xlet;

import org.dvb.application.AppProxy;

final class XletRunnerContext {
    public ClassLoader classLoader = null;
    public String name = null;
    public String[] classPath = null;
    public int state = AppProxy.NOT_LOADED;
    public Xlet xlet = null;
    public MainXletContext xletContext = null;

    /**
     * Drops the xlet, context, loader, classpath and name, disposing a SignedAppClassLoader first;
     * state is left as it is.
     */
    public final void reset() {
        this.xlet = null;
        this.xletContext = null;
        
        if ((null != classLoader) && classLoader instanceof SignedAppClassLoader) ((SignedAppClassLoader) classLoader).dispose();
        
        this.classLoader = null;
        this.classPath = null;
        this.name = null;
    }
    
    public final String toString() {
        return new StringBuffer().append("XletRunnerContext<").append(this.name).append(">").toString();
    }
}
