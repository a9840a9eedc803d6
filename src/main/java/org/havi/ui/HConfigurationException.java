/*
 * Checked exception with an optional message, declared by configuration setters such as
 * HBackgroundConfiguration.setColor.
 */
package org.havi.ui;

public class HConfigurationException extends Exception {
    public HConfigurationException() {
    }

    public HConfigurationException(String message) {
        super(message);
    }
}
