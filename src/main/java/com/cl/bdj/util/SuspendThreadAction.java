package com.cl.bdj.util;

import java.security.PrivilegedAction;

import sun.misc.ThreadControl;

/**
 * A privileged action that suspends the thread. The helper argument is not stored.
 */
final class SuspendThreadAction
    implements PrivilegedAction
{

    SuspendThreadAction(QtGraphicsHelper qtgraphicshelper, Thread pThread)
    {
        thread = pThread;
    }

    public final Object run()
    {
        ThreadControl.suspend(thread);
        return null;
    }

    private final Thread thread;
}
