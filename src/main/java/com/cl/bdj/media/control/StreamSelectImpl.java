package com.cl.bdj.media.control;

import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.util.ArrayList;

import javax.media.Controller;

import org.bluray.media.StreamNotAvailableException;
import org.davic.media.LanguageNotAvailableException;

/**
 * The abstract implementation in porting side for StreamSelect and it component
 * class.
 *
 */
public abstract class StreamSelectImpl {
    /**
     * Resource id set by activeControl; 255 means not active.
     */
    private int resourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;

    protected final boolean DEBUG;

    protected BDJMediaEventManager m_eventMgr = null;

    /**
     * the owner instance of the StreamSelectImpl.
     */
    private BDJJMFPlayerImpl player;

    public StreamSelectImpl(BDJJMFPlayerImpl jmfPlayer,
            BDJMediaEventManager eventMgr) {
        this.player = jmfPlayer;
        this.m_eventMgr = eventMgr;

        // Read once; listAvailableLanguages reads the registry again on each call.
        DEBUG = RegistryHelper.isDebugLogEnabled();
    }

    /**
     * To active the control instance
     *
     * @param id
     *            the ID of resource object
     */
    @SuppressWarnings("deprecation")
    public void activeControl(int id) {
        // Any id other than 255 enables the hooks. Nothing is replayed: settings made while
        // inactive are dropped.
        resourceId = id;
    }

    /**
     * It returns the GUI component associated with that control. Since the
     * Control in this case is autonomous (no GUI), the value of this returned
     * object is null.
     *
     * @return the GUI component associated with that control
     */
    public Component getControlComponent() {
        return null;
    }

    /**
     * Gets language of the current stream.
     *
     * @return the String [ISO639-2 language code] of the current stream
     */
    public String getCurrentLanguage() {
        // A player state other than 600 gives null plus a stack trace, while an inactive control
        // gives an empty string.
        if (player.getState() != Controller.Started){
            Thread.dumpStack();
            return null;
        }

        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            return "";
        }

        int num = getCurrentStreamNumber();
        // These values mean no usable stream and give an empty string without asking the hook.
        if ((num == BDJInsideDef.AUDIOSTREAM_NOTSELECTED)
                || (num == BDJInsideDef.SUBTITLESTREAM_NOTSELECTED)
                || (num == BDJInsideDef.NO_SELECTED_SEC_AUDIO_STREAM)) {
            return "";
        }
        return hookGetLanguageFromNum(num);
    }

    /**
     * Gets current the stream number
     *
     * @return the current the stream number, or -1 if no audio or subtitle
     *         stream is selected.
     */
    public int getCurrentStreamNumber() {
        int streamNumber;
        // The resource id is not checked here; the hook is asked even before activation.
        int currentNumber = hookGetCurrentStreamNum();

        // The not-selected markers, 255, 254 (secondary audio) and 4095, map to -1; any other
        // value is returned unchanged.
        if (BDJInsideDef.AUDIOSTREAM_NOTSELECTED == currentNumber
                || BDJInsideDef.NO_SELECTED_SEC_AUDIO_STREAM == currentNumber) {
            BDJTrace.info("AUDIOSTREAM_NOTSELECTED");
            streamNumber = -1;
        } else {
            if (BDJInsideDef.SUBTITLESTREAM_NOTSELECTED == currentNumber) {
                BDJTrace.info("SUBTITLESTREAM_NOTSELECTED");
                streamNumber = -1;
            } else {
                streamNumber = currentNumber;
            }
        }
        return streamNumber;
    }

    /**
     * Lists available languages without duplicates.
     *
     * @return the array of String [ISO639-2 language code] of available
     *         languages
     */
    public String[] listAvailableLanguages() {
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            return new String[0];
        }

        String[] languages = hookGetLanguages();
        if (null == languages) {
            if (RegistryHelper.isDebugLogEnabled()) {
                BDJTrace.error("Can't get available language list!!");
            }

            return new String[0];
        }

        // Keeps first-occurrence order: ["eng","jpn","eng"] becomes ["eng","jpn"]. contains uses
        // equals, so null entries are allowed.
        ArrayList list = new ArrayList();
        for (int i = 0; i < languages.length; i++) {
            if (!list.contains(languages[i])) {
                list.add(languages[i]);
            }
        }

        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Lists available stream numbers
     *
     * @return the array of available stream numbers
     */
    public int[] listAvailableStreamNumbers() {
        if (player.getState() != Controller.Started) {
            Thread.dumpStack();
            return null;
        }

        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            return new int[0];
        }

        int streamNumberCount = 0;

        try {
            // A hook exception is traced and gives an empty array instead of propagating.
            streamNumberCount = hookGetNumberOfStream();
        } catch (Exception e) {
            MediaErrorHandler
                    .trace("StreamSelectImpl listAvailableStreamNumbers"
                            + e);
            return new int[0];
        }

        int[] ret = new int[0];
        // Numbers run 1..n: a count of 3 gives {1, 2, 3}; zero or a negative count gives an empty
        // array.
        if (streamNumberCount > 0) {
            ret = new int[streamNumberCount];
            for (int i = 0; i < streamNumberCount; i++) {
                ret[i] = i + 1;
            }
        }
        return ret;
    }

    /**
     * Selects the stream reported as default by the subclass.
     *
     * @return the String [ISO639-2 language code] of the selected stream
     */
    public String selectDefaultLanguage() {
        if (DEBUG) {
            BDJTrace.info(this + " SelectDefaultLanguage");
        }

        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            return "";
        }

        // The default number is passed as is; failure gives an empty string, success reports the
        // language now current.
        int num = hookGetDefaultLanguageNum();
        try {
            selectStreamNumber(num);
        } catch (StreamNotAvailableException e) {
            MediaErrorHandler.trace("StreamSelectImpl selectDefaultLanguage"
                    + e);
            return "";
        }
        return getCurrentLanguage();
    }

    /**
     * Changes the stream to a stream for a language specified by the ISO 639-2
     * language code and stores the stream number in PSR 12.
     *
     * @param language
     *            an ISO 639-2 language code
     * @throws LanguageNotAvailableException
     *             if the language is not available
     */
    public void selectLanguage(String language)
            throws LanguageNotAvailableException {
        if (DEBUG) {
            BDJTrace.info(this + " SelectLanguage(" + language + ")");
        }

        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            return;
        }

        String languages[] = hookGetLanguages();
        // Null and empty lists both mean no language is available.
        if ((null == languages) || (0 == languages.length)) {
            throw new LanguageNotAvailableException();
        } else {
            for (int i = 0; i < languages.length; i++) {
                // Matching is exact and case-sensitive against the raw hook list, duplicates
                // included; the first match wins and its stream number is index plus one.
                if (language.equals(languages[i])) {
                    try {
                        selectStreamNumber(i + 1);
                    } catch (StreamNotAvailableException e) {
                        MediaErrorHandler
                                .trace("StreamSelectImpl selectLanguage" + e);
                        throw new LanguageNotAvailableException();
                    }

                    // PSR 12 is written only after the stream was selected without an exception.
                    RegisterAccessHelper.setPSR(12, i + 1);
                    return;
                }
            }
        }
        throw new LanguageNotAvailableException();
    }

    /**
     * Selects the requested stream.
     *
     * @param streamNumber
     *            the stream number to be selected
     * @throws StreamNotAvailableException
     *             if the specified stream is not available.
     */
    public void selectStreamNumber(int streamNumber)
            throws StreamNotAvailableException {
        if (DEBUG) {
            BDJTrace.info(this + " SelectStream(" + streamNumber + ")");
        }

        // An inactive control ignores the request without throwing, so callers cannot tell it from
        // success.
        if (resourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
            BDJTrace.info("Resource id invalid");
            return;
        }
        hookSelectStream(streamNumber);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName());
        sb.append(":OwnerPlayer<");
        sb.append(player);
        sb.append(">");

        return sb.toString();
    }

    protected abstract int hookGetCurrentStreamNum();

    protected abstract int hookGetDefaultLanguageNum();

    protected abstract String hookGetLanguageFromNum(int num);

    protected abstract String[] hookGetLanguages();

    protected abstract int hookGetNumberOfStream();

    protected abstract void hookSelectStream(int streamNumber)
            throws StreamNotAvailableException;
}
