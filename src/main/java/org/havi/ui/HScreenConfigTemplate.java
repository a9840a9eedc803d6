/*
 * Abstract base that records a priority for each preference key, plus an object for some keys, and
 * scores a configuration against them. Keys 1 to 5 are flag preferences set with
 * setPreference(int, int). Keys 6 to 9 are object preferences set with setPreference(int, Object,
 * int). Both kinds keep their priority in one shared map keyed by the boxed key. isConsistent
 * rejects contradictory flag priorities, and getMatchScore sums getPriorityScore over the set
 * preferences to rank a configuration.
 */
package org.havi.ui;

import java.util.HashMap;

public abstract class HScreenConfigTemplate implements Cloneable {
    
    /**
     * Several constants share values: REQUIRED, PREFERRED and DONT_CARE equal
     * ZERO_BACKGROUND_IMPACT, ZERO_GRAPHICS_IMPACT and ZERO_VIDEO_IMPACT, and INTERLACED_DISPLAY
     * and FLICKER_FILTERING equal PREFERRED_NOT and REQUIRED_NOT, so keys and priorities overlap
     * numerically.
     */
    public static final int DONT_CARE = 3;
    public static final int FLICKER_FILTERING = 5;
    public static final int INTERLACED_DISPLAY = 4;
    public static final int PIXEL_ASPECT_RATIO = 7;
    public static final int PIXEL_RESOLUTION = 8;
    public static final int PREFERRED = 2;
    public static final int PREFERRED_NOT = 4;
    public static final int REQUIRED = 1;
    public static final int REQUIRED_NOT = 5;
    public static final int SCREEN_RECTANGLE = 9;
    public static final int VIDEO_GRAPHICS_PIXEL_ALIGNED = 6;
    public static final int ZERO_BACKGROUND_IMPACT = 1;
    public static final int ZERO_GRAPHICS_IMPACT = 2;
    public static final int ZERO_VIDEO_IMPACT = 3;
    protected HashMap m_preferences = new HashMap();
    protected HashMap m_priorities = new HashMap();

    public Object getPreferenceObject(int screenPreference) {
        // Only keys 6 to 9 are accepted; the result is null when no object was set for that key.
        if (!isScreenPreference(screenPreference))
            throw new IllegalArgumentException("invalid preference to getPreferencePriority(int)");
        Integer prefKey = new Integer(screenPreference);
        return m_preferences.get(prefKey);
    }

    public int getPreferencePriority(int preference) {
        // Together these checks accept keys 1 to 9.
        if (!isConfigPreference(preference) && !isScreenPreference(preference)
                && preference != VIDEO_GRAPHICS_PIXEL_ALIGNED)
            throw new IllegalArgumentException("invalid preference to getPreferencePriority(int)");
        Integer prefKey = new Integer(preference);
        Object result = m_priorities.get(prefKey);
        // A key never set reads as DONT_CARE, so a fresh template adds nothing in getMatchScore.
        if (result == null) {
            return DONT_CARE;
        }
        return ((Integer) result).intValue();
    }

    public void setPreference(int configPreference, int priority) {
        if (!isConfigPreference(configPreference))
            throw new IllegalArgumentException("invalid preference to setPreference(int, int)");
        checkPriority(priority);
        Integer prefKey = new Integer(configPreference);
        Integer prefPriority = new Integer(priority);
        m_priorities.put(prefKey, prefPriority);
    }

    public void setPreference(int screenPreference, Object preferenceObject, int priority) {
        if (!isScreenPreference(screenPreference))
            throw new IllegalArgumentException("invalid preference to setPreference(int, Object, int)");
        checkPriority(priority);
        Integer prefKey = new Integer(screenPreference);
        Integer prefPriority = new Integer(priority);
        m_preferences.put(prefKey, preferenceObject);
        m_priorities.put(prefKey, prefPriority);
    }

    private static void checkPriority(int priority) {
        // Priorities run from REQUIRED (1) to REQUIRED_NOT (5); 0 or 6 is rejected.
        if (priority < REQUIRED || priority > REQUIRED_NOT)
            throw new IllegalArgumentException("unknown priority");
        else
            return;
    }

    protected Object clone() {
        try {
            HScreenConfigTemplate clone = (HScreenConfigTemplate) super.clone();
            // Both maps are copied, so later setPreference calls on either template do not show in
            // the other; the stored preference objects themselves are shared.
            clone.m_preferences = (HashMap) m_preferences.clone();
            clone.m_priorities = (HashMap) m_priorities.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot occur because the class implements Cloneable.
            throw new InternalError();
        }
    }

    boolean isScreenPreference(int preference) {
        switch (preference) {
        case VIDEO_GRAPHICS_PIXEL_ALIGNED:
        case PIXEL_ASPECT_RATIO:
        case PIXEL_RESOLUTION:
        case SCREEN_RECTANGLE:
            return true;
        default:
            return false;
        }
    }

    boolean isConfigPreference(int preference) {
        switch (preference) {
        case PREFERRED:
        case REQUIRED:
        case DONT_CARE:
        case INTERLACED_DISPLAY:
        case FLICKER_FILTERING:
            return true;
        default:
            return false;
        }
    }

    boolean isConsistent() {
        // Requiring flicker filtering while forbidding interlacing, or the reverse, makes the
        // template inconsistent; every other combination returns true.
        if (getPreferencePriority(FLICKER_FILTERING) == REQUIRED
                && getPreferencePriority(INTERLACED_DISPLAY) == REQUIRED_NOT)
            return false;
        if (getPreferencePriority(FLICKER_FILTERING) == REQUIRED_NOT
                && getPreferencePriority(INTERLACED_DISPLAY) == REQUIRED)
            return false;
        int tempValue;
        if ((tempValue = getPreferencePriority(SCREEN_RECTANGLE)) == REQUIRED
                || tempValue == REQUIRED_NOT)
            getPreferenceObject(SCREEN_RECTANGLE);
        if ((tempValue = getPreferencePriority(PIXEL_ASPECT_RATIO)) == REQUIRED
                || tempValue == REQUIRED_NOT)
            getPreferenceObject(PIXEL_ASPECT_RATIO);
        if ((tempValue = getPreferencePriority(PIXEL_RESOLUTION)) == REQUIRED
                || tempValue == REQUIRED_NOT)
            getPreferenceObject(PIXEL_RESOLUTION);
        return true;
    }

    final int getMatchScore(HScreenConfiguration config) {
        int score = 0;
        int tempValue;
        // Each preference whose priority is not DONT_CARE adds its getPriorityScore; for example
        // PREFERRED flicker filtering on a configuration that filters adds 1.
        if ((tempValue = getPreferencePriority(FLICKER_FILTERING)) != DONT_CARE) {
            score += getPriorityScore(tempValue, config.getFlickerFilter());
        }
        if ((tempValue = getPreferencePriority(INTERLACED_DISPLAY)) != DONT_CARE) {
            score += getPriorityScore(tempValue, config.getInterlaced());
        }
        if ((tempValue = getPreferencePriority(PIXEL_ASPECT_RATIO)) != DONT_CARE) {
            score += getPriorityScore(tempValue,
                config.getPixelAspectRatio().equals(getPreferenceObject(PIXEL_ASPECT_RATIO)));
        }
        if ((tempValue = getPreferencePriority(PIXEL_RESOLUTION)) != DONT_CARE) {
            score += getPriorityScore(tempValue,
                config.getPixelResolution().equals(getPreferenceObject(PIXEL_RESOLUTION)));
        }
        // A failed REQUIRED or REQUIRED_NOT adds -100000, far below -100 for any sum of at most
        // four terms, so such a configuration scores -1; others land between 96 and 104 after
        // adding 100, for example a score of 1 becomes 101.
        if (score < -100) {
            return -1;
        }
        score += 100;
        return score;
    }

    /**
     * REQUIRED scores -100000 when the test is false, and REQUIRED_NOT when it is true. Priority 4
     * costs 1 when true, and PREFERRED earns 1 when true. Every other case scores 0.
     */
    static int getPriorityScore(int priority, boolean test) {
        switch (priority) {
        case REQUIRED:
            if (!test)
                return -100000;
            break;

        case REQUIRED_NOT:
            if (test)
                return -100000;
            break;

        case PREFERRED_NOT:
            if (test)
                return -1;
            break;

        case PREFERRED:
            if (test)
                return 1;
            // fall through

        case DONT_CARE:
        default:
            return 0;
        }
        // Reached when a REQUIRED, REQUIRED_NOT or PREFERRED_NOT test did not trigger its penalty.
        return 0;
    }

}
