package com.cl.bdj.util;

/**
 * Reports a failed assertion with the caller's location and stack; the caller carries on, as the
 * code after each failing assert expects.
 */
public final class BDJAssert
{
    public static void doAssert(boolean condition)
    {
        if (!condition)
        {
            fail("assertion failed");
        }
    }

    public static void doAssert(boolean condition, String message)
    {
        if (!condition)
        {
            fail("assertion failed: " + message);
        }
    }

    private static void fail(String message)
    {
        // offset 4: log, trace, fail, doAssert, then the asserting method
        BDJTrace.trace(500, "[ASSERT!]" + message, 4);
        // The trace is printed, not thrown, so execution goes on past the failing assert.
        new BDJAssertionError(message).printStackTrace();
    }
}
