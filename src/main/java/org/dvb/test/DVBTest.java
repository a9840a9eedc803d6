/*
 * Test-harness helpers that report results for the current xlet. log sends key/value lines and
 * prompt sends operator prompts to the DVB result log. terminate logs a final verdict and appends
 * it to a per-application file under the persistent root. Each public method first checks the
 * current xlet context and drops the call with an error trace when the context is missing or
 * disposed. terminate does its file work between enterMiddleWare and leaveMiddleWare, with
 * leaveMiddleWare in finally so the pair stays balanced on early return or exception.
 */
package org.dvb.test;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJLoggingManager;
import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;
import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

/**
 * Utility class for BDJ test cases.
 */
public class DVBTest {

    /**
     * Result codes passed as exitCode to terminate, which maps each one to a label; any other
     * value is logged as UNKNOWN CONDITION.
     */
    public static final int OPTION_UNSUPPORTED = -2;

    public static final int UNRESOLVED = -4;

    public static final int PASS = 0;

    public static final int FAIL = -1;

    public static final int UNTESTED = -5;

    public static final int HUMAN_INTERVENTION = -3;

    public static void log(String key, int value) {
        if (isContextDisposed()) {
            BDJTrace
                    .error("the xlet context context has been disposed, log ignored: "
                            + key + ", " + value);
            return;
        }
        BDJLoggingManager.logDVBResult("[BDJTestLog]" + key + " " + value);
    }

    public static void log(String key, String value) {
        if (isContextDisposed()) {
            BDJTrace
                    .error("the xlet context context has been disposed, log ignored: "
                            + key + ", " + value);
            return;
        }
        BDJLoggingManager.logDVBResult("[BDJTestLog]" + key + " " + value);
    }

    public static void prompt(String test, int code, String param) {
        if (isContextDisposed()) {
            BDJTrace
                    .error("[DVBTest] the xlet context context has been disposed, prompt ignored: "
                            + test + ", " + code + ", " + param);
            return;
        }
        String messageToPrint = "";
        switch (code) {
        case 5:
            // For code 5, param must be a decimal number such as "403", or Long.parseLong throws
            // NumberFormatException out of prompt; the cast keeps the low 32 bits as the key code.
            int keyCode = (int) Long.parseLong(param);
            HEventRepresentation representation = HRcCapabilities
                    .getRepresentation(keyCode);
            messageToPrint += "JTD-200: to press ["
                    + ((representation != null) ? representation.getString()
                            : ("keycode(" + keyCode + ")")) + "]\n";
            break;
        default:
        }
        // The log line is written for every code; only code 5 adds the key-press line to the
        // message box text.
        BDJLoggingManager.logDVBResult(test + " PROMPT MESSAGE " + code + " "
                + param);
        CUtil.winMessageBox("DVBTest.prompt", test + "\n" + "control code: "
                + code + "\n" + "message: " + param + "\n" + messageToPrint);
    }

    public static void terminate(String testname, int exitCode) {
        if (isContextDisposed()) {
            BDJTrace
                    .error("the xlet context context has been disposed, log result ignored: "
                            + testname + ", " + exitCode);
            return;
        }
        String result = null;
        switch (exitCode) {
        case 0:
            result = "PASSED";
            break;
        case -1:
            result = "FAILED";
            break;
        case -2:
            result = "OPTION UNSUPPOTED";
            break;
        case -4:
            result = "UNRESOLVED";
            break;
        case -5:
            result = "UNTESTED";
            break;
        case -3:
            result = "HUMAN INTERVENTION";
            break;
        default:
            result = "UNKNOWN CONDITION";
        }
        BDJLoggingManager.logDVBResult("[BDJTestResult]" + testname + " "
                + result + " :" + exitCode);
        // The persistent-root file work runs with middleware rights; the finally block below
        // restores them even on the early return.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            String rootPath = System.getProperty("dvb.persistent.root");
            // The verdict is already in the log at this point, so only the file record is skipped.
            if (null == rootPath) {
                BDJTrace
                        .info("Error! dvb.persistent.root has been set as null.\nPlease check if a Security Manager exists!");
                return;
            }
            // Each application gets its own directory named by its organisation ID in hex, e.g.
            // OID 4660 gives "<root>/1234".
            String parentPath = System.getProperty("dvb.persistent.root")
                    + File.separator
                    + Integer.toHexString(MainXletContext.getCurrentContext()
                            .getOID());
            File parent = new File(parentPath);
            parent.mkdirs();
            String path = parentPath + File.separator + "DVBTestOutput.txt";
            // Opened in append mode, so successive terminate calls accumulate lines such as
            // "SomeTest#-1".
            FileOutputStream fos = new FileOutputStream(path, true);
            PrintStream ps = new PrintStream(fos);
            ps.println(testname + "#" + exitCode);
            ps.close();

            // All six flags are true, granting read and write to world, organisation and owner.
            FileAccessPermissions permission = new FileAccessPermissions(true,
                    true, true, true, true, true);
            AppID aid = new AppID(MainXletContext.getCurrentContext().getOID(),
                    MainXletContext.getCurrentContext().getAID());
            FileAttributes fa = new FileAttributes(aid, null, permission, 1);
            FileAttributes.setFileAttributes2(path, fa);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
    }

    private static boolean isContextDisposed() {
        MainXletContext context = MainXletContext.getCurrentContext();
        if ((context == null) || context.isDisposed()) {
            // Traces its own error, so a disposed context yields this trace plus the caller's.
            BDJTrace.error("the context is already disposed: " + context);
            return true;
        } else
            return false;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private DVBTest() {
    }
}
