/*
 * Checked exception, optionally with a reason, that AppAttributes.getName(String) in this package
 * declares.
 */
package org.dvb.application;

public class LanguageNotAvailableException extends Exception {

    public LanguageNotAvailableException() {
    }

    public LanguageNotAvailableException(String reason) {
        super(reason);
    }
}
