/*
 * Output stream that copies each array write both to a log file opened through BDJLoggingManager
 * and to CUtil.outputDebugString. When the file could not be opened, close, flush and the file
 * write are skipped, but the debug copy still goes out.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.CUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class LogOutputStream extends OutputStream
{

    public LogOutputStream()
    {
        logFile = BDJLoggingManager.openLogFile("javaLog.txt");
    }

    public final void close()
        throws IOException
    {
        if(logFile != null)
        {
            logFile.close();
        }
    }

    public final void flush() throws IOException
    {
        if(logFile != null)
        {
            logFile.flush();
        }
    }

    public final void write(byte buffer[])
        throws IOException
    {
        write(buffer, 0, buffer.length);
    }

    public final void write(byte buffer[], int offset, int count)
        throws IOException
    {
        if(logFile != null)
        {
            logFile.write(buffer, offset, count);
        }
        // The bytes are decoded with the platform's default charset, giving one debug string per
        // write call.
        CUtil.outputDebugString(new String(buffer, offset, count));
    }

    /**
     * Single bytes reach neither sink and only a warning is traced, so writers must hand over byte
     * arrays.
     */
    public final void write(int b)
    {
        BDJTrace.warning("buffered output shall not call write(int b)");
    }

    private FileOutputStream logFile;
}
