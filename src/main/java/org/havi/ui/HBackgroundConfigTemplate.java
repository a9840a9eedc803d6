package org.havi.ui;

/**
 * Background template: the screen preferences plus CHANGEABLE_SINGLE_COLOR and STILL_IMAGE
 * (priority-only preferences).
 */
public class HBackgroundConfigTemplate extends HScreenConfigTemplate {
    /**
     * Ids beyond the base screen preferences; they carry a priority only.
     */
    public static final int CHANGEABLE_SINGLE_COLOR = 10;
    public static final int STILL_IMAGE = 11;

    public HBackgroundConfigTemplate() {
    }

    public boolean isConfigSupported(HBackgroundConfiguration configuration) {
        // Zero counts as unsupported; a configuration must score above zero.
        return getConfigScore(configuration) > 0;
    }

    /**
     * Adds the two background ids to the base set of valid preference ids.
     */
    boolean isConfigPreference(int preference) {
        return super.isConfigPreference(preference) || preference == CHANGEABLE_SINGLE_COLOR
                || preference == STILL_IMAGE;
    }

    /**
     * The base match score plus STILL_IMAGE against the configuration kind; every background
     * configuration can change its single colour. Negative means a REQUIRED preference failed.
     */
    final int getConfigScore(HBackgroundConfiguration configuration) {
        // A REQUIRED preference already failed: the negative score is passed on unchanged.
        int score = getMatchScore(configuration);
        if (score < 0) {
            return score;
        }
        int priority = getPreferencePriority(STILL_IMAGE);
        if (priority != DONT_CARE) {
            // Met only when the configuration is an HStillImageBackgroundConfiguration.
            score += getPriorityScore(priority, configuration instanceof HStillImageBackgroundConfiguration);
        }
        priority = getPreferencePriority(CHANGEABLE_SINGLE_COLOR);
        if (priority != DONT_CARE) {
            score += getPriorityScore(priority, true);
        }
        // Any negative total becomes -1, so callers only need to test the sign.
        return score < 0 ? -1 : score;
    }
}
