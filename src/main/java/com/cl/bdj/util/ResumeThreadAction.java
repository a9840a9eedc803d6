/*
 * Privileged action that resumes the given thread and returns null; the helper argument is not
 * stored.
 */
package com.cl.bdj.util;

import java.security.PrivilegedAction;


final class ResumeThreadAction
    implements PrivilegedAction
{

    ResumeThreadAction(QtGraphicsHelper qtgraphicshelper, Thread pThread)
    {
        thread = pThread;
    }

    public final Object run()
    {
        thread.resume();
        return null;
    }

    private final Thread thread;
}
