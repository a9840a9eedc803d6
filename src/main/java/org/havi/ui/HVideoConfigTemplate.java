/*
 * Extends the screen configuration template with video preferences and scores a video
 * configuration against them. computePriority adds a KEEP_RESOLUTION score to the superclass match
 * score, and isConfigSupported accepts a configuration only when that total is above zero.
 */
package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

public class HVideoConfigTemplate extends HScreenConfigTemplate {

    /**
     * Preference index for graphics mixing, which isScreenPreference counts as a screen
     * preference.
     */
    public static final int GRAPHICS_MIXING = 15;


    public Object getPreferenceObject(int preferenceIndex) {
        return super.getPreferenceObject(preferenceIndex);
    }

    public int getPreferencePriority(int preferenceIndex) {
        return super.getPreferencePriority(preferenceIndex);
    }

    public boolean isConfigSupported(HVideoConfiguration config) {
    	if (computePriority(config) > 0) {
    		return true;
    	}
        return false;
    }

    public void setPreference(int preferenceIndex,
                              Object preferenceValue,
                              int preferencePriority) {
        super.setPreference(preferenceIndex, preferenceValue, preferencePriority);
    }

    /**
     * Besides the superclass's screen preferences, GRAPHICS_MIXING and KEEP_RESOLUTION also count
     * as screen preferences.
     */
    final boolean isScreenPreference(int preferenceIndex) {
        if (!super.isScreenPreference(preferenceIndex)) {
            if (preferenceIndex == GRAPHICS_MIXING) {
            	return true;
            }
            
            if (preferenceIndex != BDVideoConfigTemplate.KEEP_RESOLUTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds VIDEO_GRAPHICS_PIXEL_ALIGNED to the superclass's configuration preferences.
     */
    final boolean isConfigPreference(int preferenceIndex) {
        if (!super.isConfigPreference(preferenceIndex)) {
            if (preferenceIndex == VIDEO_GRAPHICS_PIXEL_ALIGNED) {
            	return true;
            }
        	return false;
        }
        return true;
    }

    
    final int computePriority(HVideoConfiguration config) {
        int setsPriority = 0;
        int priority = super.getMatchScore(config);

        setsPriority = getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION);

        // A DONT_CARE KEEP_RESOLUTION leaves the superclass match score unchanged; otherwise
        // getPriorityScore weighs that priority against whether the configuration's own template
        // had KEEP_RESOLUTION set to REQUIRED.
        if (setsPriority != DONT_CARE) {
            priority += getPriorityScore(setsPriority , config.isPriorityOneSet());
        }

        if(priority<0){
        	return priority;
        } else {
            return priority;
        }
    }
    
}
