/*
 * Thread group for one xlet that keeps its context and that context's hash code taken at
 * construction; clearContext drops the context, but the hash stays readable afterwards.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

final class AppThreadGroup extends ThreadGroup {
    private int contextHash;
    private MainXletContext context;

    public AppThreadGroup(ThreadGroup group, String name, MainXletContext context) {
        super(group, name);
        this.context = context;
        this.contextHash = context.hashCode();
    }
    
    public final void clearContext() {
        this.context = null;
    }

    public final MainXletContext getContext() {
        return this.context;
    }

    public final int getContextHash() {
        return this.contextHash;
    }

    /**
     * ThreadDeath, which a stopped thread throws, is only traced when app-manager tracing is on
     * and is not passed up; any other throwable is printed and then handed to the parent group.
     */
    public final void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable instanceof ThreadDeath) {
            if(RegistryHelper.isTraceAppManager()) 
                BDJTrace.trace("caught ThreadDeath on thread: "
                               + thread);
        } else {
            throwable.printStackTrace();
            super.uncaughtException(thread, throwable);
        }
    }
}
