package com.cl.bdj.util;

import java.security.PrivilegedAction;

import sun.misc.ThreadControl;

/**
 * A privileged action that resumes a suspended thread. The helper argument is not stored.
 */
final class ResumeThreadAction
    implements PrivilegedAction
{

    ResumeThreadAction(QtGraphicsHelper qtgraphicshelper, Thread pThread)
    {
        thread = pThread;
    }

    public final Object run()
    {
        ThreadControl.resume(thread);
        return null;
    }

    private final Thread thread;
}
