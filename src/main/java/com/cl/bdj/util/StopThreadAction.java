/*
 * Privileged action that stops the given thread and returns null; the helper argument is not
 * stored.
 */
package com.cl.bdj.util;

import java.security.PrivilegedAction;


final class StopThreadAction
    implements PrivilegedAction
{

    StopThreadAction(QtGraphicsHelper qtgraphicshelper, Thread pThread)
    {
        thread = pThread;
    }

    public final Object run()
    {
        thread.stop();
        return null;
    }

    private final Thread thread;
}
