/*
 * Privileged action that suspends the given thread and returns null; the helper argument is not
 * stored.
 */
package com.cl.bdj.util;

import java.security.PrivilegedAction;


final class SuspendThreadAction
    implements PrivilegedAction
{

    SuspendThreadAction(QtGraphicsHelper qtgraphicshelper, Thread pThread)
    {
        thread = pThread;
    }

    public final Object run()
    {
        thread.suspend();
        return null;
    }

    private final Thread thread;
}
