/*
 * Pairs a preference name with the values an application accepts for it;
 * UserPreferenceManager.read(Preference, Facility) keeps only stored values found here. The
 * single-value constructor wraps its value in a one-element array.
 */
package org.dvb.user;

public class Facility {

    private String[] values = null;
    private String preference = null;

    public Facility(String preference, String value) {
        this.preference = preference;
        values = new String[1];
        values[0] = value;
    }

    public Facility(String preference, String[] values) {
        this.preference = preference;
        this.values = values;
    }

    // This method is protected.
    protected String getPreference() {
        return preference;
    }

    // This method is protected.
    protected String[] getPreferenceValue() {
        return values;
    }

}
