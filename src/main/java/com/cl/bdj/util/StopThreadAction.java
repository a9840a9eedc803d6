package com.cl.bdj.util;

import java.security.PrivilegedAction;

import sun.misc.ThreadControl;

/**
 * A privileged action that stops the thread. The helper argument is not stored.
 */
final class StopThreadAction
    implements PrivilegedAction
{

    StopThreadAction(QtGraphicsHelper qtgraphicshelper, Thread pThread)
    {
        thread = pThread;
    }

    public final Object run()
    {
        ThreadControl.stop(thread);
        return null;
    }

    private final Thread thread;
}
