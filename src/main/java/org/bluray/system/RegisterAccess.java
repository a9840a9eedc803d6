package org.bluray.system;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

/**
 * RegisterAccess gives BD-J applications access to the BD-ROM player
 * GPR and PSR registers.
 */
public class RegisterAccess {

// **************************************************************************
//                              Constant
// **************************************************************************
    /** 
     * Constant for PSR in BD-ROM player 
     */
    public static final int PSR_ANGLE_NR = 3;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_AUDIO_STN = 1;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_CHAPTER_NR = 5;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_COUNTRY_CODE = 19;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_LANG_CODE_AUDIO = 16;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_LANG_CODE_PG_TXTST = 17;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_MENU_DESCR_LANG_CODE = 18;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PARENTAL_LVL = 13;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PG_TXTST_STN = 2;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PLAYER_CAP_TXTST = 30;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PLAYER_CONFIG_AUDIO = 15;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PLAYER_PROFILE = 31;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PLAYITEM_ID = 7;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PLAYLIST_ID = 6;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_PRES_TIME = 8;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_REGION_PLAYBACK_CODE = 20;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_SECONDARY_AUDIO_STN = 14;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_TITLE_NR = 4;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_USER_STYLE_NR = 12;
    
    /** 
     * Constant for PSR in BD-ROM player
     */
    public static final int PSR_VIDEO_CAPABILITY = 29;
    
// **************************************************************************
//                              Variable
// **************************************************************************
    /**
     * object for synchronization
     */
    private static Object lock = new Object();
    /**
     * Created lazily under lock in getInstance and never reset.
     */
    private static RegisterAccess instance;
    
    /**
     * flag to identify whether debug log should be output
     */
    private final boolean debugLogEnabled = RegistryHelper.isDebugLogEnabled();

// **************************************************************************
//                              Construct
// **************************************************************************
    /**
     * Retrieves the shared instance of this class.
     * 
     * @return an implementation of <code>RegisterAccess</code>.
     */
    public static RegisterAccess getInstance() {
        // Guarded so that threads calling this for the first time at once still get a single
        // shared instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new RegisterAccess();
            }
        }
        return instance;

    }
    
    /**
     * Instantiates a new <code>RegisterAccess</code>.
     */
    private RegisterAccess() {}
    
// **************************************************************************
//                              public method
// **************************************************************************
    /**
     * Gets the value of the indicated GPR register.
     * 
     * @param register
     *            the register number to access.<br>
     *            The only valid values for the register numbers are 0 to 0xfff.
     * 
     * @return the current value of the register.
     * 
     * @throws IllegalArgumentException
     *             when the index is invalid.
     */
    public int getGPR(int register) {
        StringBuffer dumpLog;
        int value;
        // GPR numbers run from 0 to 0xfff, which is 4096 registers. 0x1000 is the first rejected
        // number, and negatives are rejected as well.
        if ((register < 0) || (register >= 0x1000)) {
            throw new IllegalArgumentException("invalid GPR Register Number");
        }

        value = RegisterAccessHelper.getGPR(register);

        // for debugging, output the returned value to trace
        if (debugLogEnabled) {
            // The trace string is built only when debug logging is on, so ordinary reads allocate
            // nothing extra.
            dumpLog = new StringBuffer();
            dumpLog.append("getGPR(").append(register).append(")=")
                   .append(value);
            BDJTrace.info(dumpLog.toString());
        }

        return value;
    }
    
    /**
     * Gets the value of the indicated PSR register.
     * 
     * @param register
     *            the register number. <br>
     *            The only valid values for the register numbers are 0 to 127,
     *            except 0 and 9 to 11, 21 to 28, 32 to 35, 45 to 47 and
     *            everything >= 62.
     * @return the current value of the register.
     * 
     * @throws IllegalArgumentException
     *             on illegal param.
     */
    public int getPSR(int register) {
        StringBuffer dumpLog;
        int value;
        
        // check whether the PSR may be read
        boolean isErrorParam = true;
        // isErrorParam starts true and only the final else clears it, so anything outside 0..127
        // or inside a blocked range throws. With the 62 bound, the readable set is 1-8, 12-20,
        // 29-31, 36-44 and 48-61; for example 30 passes and 33 throws.
        if (0 <= register && 128 > register) {
            if (0 == register
                    || 9 == register
                    || 10 == register
                    || 11 == register) {
                // not accessible
                ;
            } else if (21 <= register && 28 >= register) {
                // not accessible
                ;
            } else if (32 <= register && 35 >= register) {
                // not accessible
                ;
            } else if (45 <= register && 47 >= register) {
                // not accessible
                ;
            } else if (62 <= register) {
                // not accessible
                ;
            } else {
                isErrorParam = false;
            }
        }
        if (isErrorParam) {
            throw new IllegalArgumentException("invalid PSR Register Number");
        }

        // The range check above runs first, so the helper never receives a rejected PSR number.
        value = RegisterAccessHelper.getPSR(register);

        // for debugging, output the returned value to trace
        if (debugLogEnabled) {
            dumpLog = new StringBuffer();
            dumpLog.append("getPSR(").append(register).append(")=")
                   .append(value);
            BDJTrace.info(dumpLog.toString());
        }
        return value;

    }
    
    /**
     * Sets the value of the indicated GPR register.
     * 
     * @param register
     *            the register number. <br>
     *            The only valid values for the register numbers are 0 to 0xfff.
     * @param value
     *            the new value.
     * 
     * @throws IllegalArgumentException
     *             on illegal param.
     */
    public void setGPR(int register, int value) {
        StringBuffer dumpLog;
        // The range check comes before the logo testing check, so an invalid number always throws,
        // even when the write would be dropped.
        if ((register < 0) || (register >= 0x1000)) {
            throw new IllegalArgumentException("invalid GPR Register Number");
        }

        // if xlet is already disposed, do not set registers.
        if (RegistryHelper.isEnableLogoTesting()) {
            MainXletContext mCurrentContext = MainXletContext.getCurrentContext();
            if (mCurrentContext == null || mCurrentContext.isDisposed()) {
                BDJTrace.error("failed GPR(" + register + ") set to " + value);
                BDJTrace.error("the xlet has already disposed");
                return;
            }

        }

        // The write is issued before the debug trace, so the trace only records writes that were
        // actually passed to the helper.
        RegisterAccessHelper.setGPR(register, value);

        // for debugging, dump an executed command
        if (debugLogEnabled) {
            dumpLog = new StringBuffer();
            dumpLog.append("setGPR(").append(register).append(")=")
                   .append(value);
            BDJTrace.info(dumpLog.toString());
        }
    }
}
