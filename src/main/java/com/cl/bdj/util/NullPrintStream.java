/*
 * PrintStream whose print, println, write, flush and close overrides do nothing. Text sent to it
 * never reaches the wrapped stream, and the wrapped stream is never flushed or closed through it.
 */
package com.cl.bdj.util;

import java.io.OutputStream;
import java.io.PrintStream;

final class NullPrintStream extends PrintStream
{

    public NullPrintStream(OutputStream o)
    {
        super(o);
    }

    /**
     * Always reports an error, so callers that check it treat the stream as failed.
     */
    public final boolean checkError()
    {
        return true;
    }

    public final void close()
    {
    }

    public final void flush()
    {
    }

    /**
     * Empty, so the error state never changes and checkError answers true regardless.
     */
    protected final void setError()
    {
    }

    public final void print(boolean b)
    {
    }

    public final void print(char c)
    {
    }

    public final void print(int i)
    {
    }

    public final void print(long l)
    {
    }

    public final void print(float f)
    {
    }

    public final void print(double d)
    {
    }

    public final void print(char chars[])
    {
    }

    public final void print(String s)
    {
    }

    public final void print(Object obj)
    {
    }

    public final void println()
    {
    }

    public final void println(boolean b)
    {
    }

    public final void println(char c)
    {
    }

    public final void println(int i)
    {
    }

    public final void println(long l)
    {
    }

    public final void println(float f)
    {
    }

    public final void println(double d)
    {
    }

    public final void println(char chars[])
    {
    }

    public final void println(String s)
    {
    }

    public final void println(Object obj)
    {
    }

    public final void write(int i)
    {
    }

    public final void write(byte buffer[], int offset, int len)
    {
    }
}
