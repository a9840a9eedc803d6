/*
 * Sets up process-wide logging and a separate append-only result file. initialLogging reads the
 * debug flag from the registry, switches BDJTrace on or off, and replaces System.out and
 * System.err with one stream, either a log stream or a sink. logDVBResult writes to a file opened
 * lazily on first use and echoes the result to System.out, so when debug is on each result also
 * reaches the log.
 */
package com.cl.bdj.util;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public final class BDJLoggingManager
{
    private BDJLoggingManager()
    {
    }

    private static boolean         debugLogEnabled = false;
    private static boolean         initialized     = false;

    /**
     * Opened once by getDebugLogStream and then kept open; it stays null until then, and while
     * every open attempt fails.
     */
    private static FileOutputStream debugLogStream;

    /**
     * Unlike getDebugLogStream, this opens a new stream on every call and does not enter the
     * middleware state.
     */
    static FileOutputStream openLogFile(String filename)
    {
        return openDebugLogFile(filename);
    }

    public static synchronized void initialLogging()
    {
        if (!initialized)
        {
            debugLogEnabled = RegistryHelper.isDebugLogEnabled();
            BDJTrace.enable(debugLogEnabled);

            PrintStream ps = null;
            if (debugLogEnabled)
            {
                LogOutputStream logStream = new LogOutputStream();
                ps = new PrintStream(new BufferedOutputStream(logStream), true);
            }
            else
            {
                NullOutputStream logStream = new NullOutputStream();
                ps = new NullPrintStream(new BufferedOutputStream(logStream));
            }

            System.setErr(ps);
            System.setOut(ps);

            if (debugLogEnabled)
            {
                System.out.println("\n\n\n"+"中文Log started: " + new Date());
            }
        }
        else
        {
            // A second call only reports this; the streams already installed stay in place.
            BDJTrace.error("the Logging Manager is already initialed");
        }

        initialized = true;
    }

    public static void logDVBResult(String result)
    {
        // With debug logging off, results are written nowhere, not even to the file.
        if (debugLogEnabled)
        {
            FileOutputStream out = getDebugLogStream();
            if (null == out)
            {
                return;
            }
            
            // A new PrintStream is made on each call over the shared file stream and is not
            // closed, because closing it would close debugLogStream too.
            PrintStream logStream = new PrintStream(out);
            if( null != result )
            {
                logStream.println(result);   
                System.out.println(result);
            }

        }

        return;
    }

    private static synchronized FileOutputStream getDebugLogStream()
    {
        if (debugLogStream == null)
        {
            // The open runs between enterMiddleWare and leaveMiddleWare, and the finally block
            // leaves that state even if the open throws.
            BDJSecurityManager.getInstance().enterMiddleWare();
            try
            {
                debugLogStream = openDebugLogFile("DVBTestlog.txt");
            }
            finally
            {
                BDJSecurityManager.getInstance().leaveMiddleWare();
            }
        }
        return debugLogStream;
    }

    private static FileOutputStream openDebugLogFile(String filename)
    {
        FileOutputStream stream = null;
        boolean isAnySuccessful = false;

        // Directories are tried in this order; null or empty ones are skipped, and the first that
        // opens wins, in append mode.
        String[] paths = new String[]
        {
           System.getProperty("user.home"),
           BDJAppManager.INIT_USER_DIR, AppsDatabaseHelper.getAppCacheBase()
        };

        for (String path : paths)
        {
            if (path != null && path.length() != 0)
            {
                final String fname = path + "/" + filename;
                try
                {

                    stream = new FileOutputStream(fname, true);
                    isAnySuccessful = true;
                    CUtil.outputDebugString("created one file output stream : "
                            + fname);
                    break;
                }
                catch (FileNotFoundException e)
                {
                    CUtil.outputDebugString("file output stream: " + fname
                            + " can not be created");

                }

            }
        }

        if (!isAnySuccessful)
        {
            CUtil.outputDebugString("initial file output stream failed");
        }

        // Returns null when every path failed, which makes getDebugLogStream try again on its next
        // call.
        return stream;
    }
}
