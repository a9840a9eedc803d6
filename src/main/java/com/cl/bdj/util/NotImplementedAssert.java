package com.cl.bdj.util;

/**
 * Reports a call of a feature this platform does not implement; the caller carries on.
 */
public final class NotImplementedAssert
{
    public static void doAssert()
    {
        // offset 3: log, trace, doAssert, then the unimplemented method
        BDJTrace.trace(500, "[ASSERT!]not implemented", 3);
    }
}
