/*
 * Wraps the HAVi video configuration template so that each preference query, support check and
 * preference change runs through the superclass unchanged and is then traced when FAA command
 * dumping is enabled in the registry. The results and effects are exactly the superclass's; the
 * subclass only adds logging after each call.
 */
package org.bluray.ui;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;

public class BDVideoConfigTemplate extends HVideoConfigTemplate {
    /**
     * keep resolution.
     */
    public static final int KEEP_RESOLUTION = 16;

    /**
     * indicates whether FAA dump enable or not.
     */
    private final boolean dumpEnabled = RegistryHelper.isDumpFAACommand();

    //------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see org.havi.ui.HVideoConfigTemplate#getPreferenceObject(int)
     */
    public Object getPreferenceObject(int prefName) {
    	// The superclass runs first so that the trace shows the value actually returned to the
    	// caller.
    	Object object = super.getPreferenceObject(prefName);

        if (dumpEnabled) {
            BDJTrace.info("preference = " + prefName + ", result = " + object);
        }

        return object;
    }

    //------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see org.havi.ui.HVideoConfigTemplate#getPreferencePriority(int)
     */
    public int getPreferencePriority(int prefName) {
    	int priority = super.getPreferencePriority(prefName);

        if (dumpEnabled) {
            BDJTrace.info("preference = " + prefName + ", result = " + priority);
        }

        return priority;
    }

    //------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see org.havi.ui.HVideoConfigTemplate#isConfigSupported(
     *                                         org.havi.ui.HVideoConfiguration)
     */
    public boolean isConfigSupported(HVideoConfiguration config) {
    	// Logged after the check, so a failing superclass call produces no trace line.
    	boolean result = super.isConfigSupported(config);

        if (dumpEnabled) {
            BDJTrace.info("HVideoConfiguration:" + config + ", result = " + result);
        }

        return result;
    }

    //------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see org.havi.ui.HVideoConfigTemplate#setPreference(int,
     *                                                             java.lang.Object, int)
     */
    public void setPreference(int preference, Object object,
                              int priority) {
    	// The preference is applied before logging; if the superclass throws, nothing is traced
    	// and the exception reaches the caller.
    	super.setPreference(preference, object, priority);

        if (dumpEnabled) {
            BDJTrace.info("preference:" + preference + ", object:" + object
            		   + ", priority:" + priority);
        }

    }

}
