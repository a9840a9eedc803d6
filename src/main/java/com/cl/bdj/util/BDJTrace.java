/*
 * Prints leveled trace lines to System.out, prefixed with a short time and the calling class and
 * method. Nothing prints until enable(true) is called, which BDJLoggingManager.initialLogging does
 * based on the registry's debug flag. The static block reads the filter list, threshold and format
 * switches once, at class load. Each public method maps to one numeric grade, from trivial 0 to
 * critical 1000, and routes through log.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;

public final class BDJTrace
{
    private BDJTrace()
    {
    };

    private static boolean   enabled      = false;  // enabled or not
    private static String[]  logFilters;            // log class filters
    /**
     * Grades below this are dropped; for example, with 300, trace (200) is dropped and warning
     * (300) is printed.
     */
    private static int       threshold;             // (>=)threshold to print log. ignore other log
    private static boolean   fullClassname = false; // print full class name or not
    private static boolean   showTime      = true;  // display log time or not

    static
    {
            // The whole registry is read here: the start's first trace comes before command 0.
            RegistryHelper.initRegistry();
            String value = CUtil.getRegistryString("LogFilter", "*");
            logFilters = StringUtil.split(value, ';');
            threshold = RegistryHelper.getLogThreshold();
            showTime = RegistryHelper.isLogShowTime();
            fullClassname = RegistryHelper.isLogFullClassname();
    }

    public static final void critical(String msg)
    {
        log(1000, "[CRITICAL!!!]" + msg, 2);
    }

    public static void enable(boolean enabled)
    {
        BDJTrace.enabled = enabled;
    }

    public static void error(String msg)
    {
        log(500, "[ERROR!]" + msg, 2);
    }

    public static final void info(String msg)
    {
        log(100, msg, 2);
    }

    public static void trace(int level, String msg)
    {
        log(level, msg, 2);
    }

    /**
     * offset picks the stack frame named in the line: 0 is log, 1 is this method and 2 is its
     * caller.
     */
    public static void trace(int level, String msg, int offset)
    {
        log(level, msg, offset);
    }

    public static final void trace(String msg)
    {
        log(200, msg, 2);
    }

    public static void trivial(String msg)
    {
        log(0, msg, 2);
    }

    public static void warning(String msg)
    {
        log(300, "[WARNING]" + msg, 2);
    }

    /**
     * This method decide if we should view a log message in log file.
     * 
     */
    private static void log(int grade, String msg, int offset)
    {
        if (!enabled)
        {
            return;
        }

        // This check comes before the stack is captured, so dropped messages skip that cost.
        if (grade < threshold)
        {
            return;
        }

        long time = System.currentTimeMillis();

        String className = null;
        String methodName = null;
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // If the stack is shorter than offset + 1, the location reads unknown and the class filter
        // is skipped.
        if (stack != null && stack.length >= (1 + offset))
        {
            className = stack[offset].getClassName();
            methodName = stack[offset].getMethodName();
        }

        // get current time
        String timeStr = "";
        if (showTime)
        {
            String tmp = time + " ";
            // Keeps the last five millisecond digits plus the space: 1234567890123 gives "90123 ",
            // so the value wraps every 100 seconds.
            timeStr = tmp.substring((tmp.length() - 6));
        }

        // and the classname / method name
        String logLocation = "";
        String filteredClassname = null;
        if (className != null)
        {
            // look for this Classname to determine if filter.
            int i = 0;
            // A "*" entry matches any class; otherwise the first filter that is a prefix of the
            // class name matches.
            for (i = 0; i < logFilters.length; i++)
            {
                if (logFilters[i].equals("*"))
                {
                    break;
                }

                if (className.startsWith(logFilters[i]))
                {
                    break;
                }
            }
            if (i == logFilters.length)
            {
                // A filtered-out message is still printed, marked as ignored, without time or
                // location.
                System.out.println("trace ignored: " + msg);
                return;
            }

            filteredClassname = className;

            // The short form keeps the text after the last $, then after the last dot, so
            // a.b.Outer$Inner gives Inner.
            if (!fullClassname)
            {
                int hit = 0;
                if ((hit = filteredClassname.lastIndexOf("$")) != -1)
                // class name in "otn.util.BDJTrace$1"
                {
                    filteredClassname = filteredClassname.substring(hit + 1);
                }

                if ((hit = filteredClassname.lastIndexOf(".")) != -1)
                // name in "com.sony.bdtest.ctl.Handler"
                {
                    filteredClassname = filteredClassname.substring(hit + 1);
                }
            }

            logLocation = "[" + filteredClassname + "." + methodName + "()] ";
        }
        else
        {
            logLocation = "[unknown stack] ";
        }

        msg = timeStr + logLocation + msg;

        System.out.println(msg);
    }
}
