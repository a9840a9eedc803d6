/*
 * Checked exception, optionally with a reason, that AppAttributes.getVersions declares.
 */
package org.dvb.application;

public class IllegalProfileParameterException extends Exception {

    public IllegalProfileParameterException() {
    }

    public IllegalProfileParameterException(String reason) {
        super(reason);
    }
}
