/*
 * Checks media result codes, where zero and above mean success and negatives mean failure:
 * checkResult traces a failure in hex and throws a MediaError, while errorTrace only traces it
 * with a stack dump.
 */
package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

import javax.media.MediaError;

/**
 * A helper class to check and trace media result codes; negative codes are errors.
 */
public final class MediaErrorHandler
{
    private static Object lock = new Object();
    private static MediaErrorHandler instance;


    public static void checkResult(int result)
    {
        if (result < 0)
        {
            // Integer.toString with radix 16 keeps the sign, so -5 becomes "-5" and -255 becomes
            // "-ff".
            String hexString = Integer.toString(result,16);
            trace(hexString);
            throw new MediaError(hexString);
        }
    }

    public static void errorTrace(int result)
    {
        if (false == isSucceeded(result))
        {
            String hex = Long.toString(result,16);
            trace(hex);

            BDJTrace.info("[Start] print stack trace");
            // The stack dump shows which caller got the failing code, since no exception is thrown
            // here.
            Thread.dumpStack();
            BDJTrace.info("[End] print stack trace");
        }
    }

    public static MediaErrorHandler getInstance()
    {
        synchronized(lock)
        {
            if (instance == null)
            {
                instance = new MediaErrorHandler();
            }
        }
        return instance;
    }

    public static boolean isSucceeded(int result)
    {
        if (result >= 0)
        {
            return true;
        }
        return false;
    }

    public static void trace(String error)
    {
        BDJTrace.trace("BDJMediaError: " + error);
    }

    private MediaErrorHandler()
    {

    }
}
