/*
 * Output stream that discards everything written to it; a null array passed to write(byte[]) still
 * fails on buffer.length.
 */
package com.cl.bdj.util;

import java.io.OutputStream;

final class NullOutputStream extends OutputStream
{

    NullOutputStream()
    {
    }

    public final void write(byte buffer[], int offset, int len)
    {
    }

    public final void write(byte buffer[])
    {
        write(buffer, 0, buffer.length);
    }

    public final void write(int b)
    {
    }

}
