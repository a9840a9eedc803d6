/*
 * A Preference whose name must be one of the fixed names below; it starts with no values because
 * Preference skips the null default, and any other name is rejected with IllegalArgumentException.
 */
package org.dvb.user;

public final class GeneralPreference extends Preference {

    public GeneralPreference(String name) {
        super(name, DEFAULT_VALUE);

        // Exact, case-sensitive match; a null name never gets here because the super constructor
        // throws NullPointerException first.
        boolean valid = false;
        for (int i = 0; i < PREFERENCE_NAMES.length; i++) {
            if (PREFERENCE_NAMES[i].equals(name)) {
                valid = true;
                break;
            }
        }

        if (!valid) {
            throw new IllegalArgumentException();
        }
    }

    private static final String DEFAULT_VALUE = null;

    private static final String[] PREFERENCE_NAMES = new String[]
            {
                    "User Language",
                    "Parental Rating",
                    "User Name",
                    "User Address",
                    "User @",
                    "Country Code",
                    "User Language Audio",
                    "User Language Subtitles",
                    "Default Font Size",
            };

}
