/*
 * Error whose message is the argument turned into text: 3 gives "3" and a null Object gives
 * "null", while a bare null literal selects the String constructor and leaves the message null.
 */
package com.cl.bdj.util;

public class BDJAssertionError extends Error
{
    public BDJAssertionError()
    {
    }

    public BDJAssertionError(boolean value)
    {
        super("" + value);
    }

    public BDJAssertionError(double value)
    {
        super("" + value);
    }

    public BDJAssertionError(float value)
    {
        super("" + value);
    }

    public BDJAssertionError(int value)
    {
        super("" + value);
    }

    public BDJAssertionError(long value)
    {
        super("" + value);
    }

    public BDJAssertionError(Object value)
    {
        super("" + value);
    }

    public BDJAssertionError(String detailMessage)
    {
        super(detailMessage);
    }

}
