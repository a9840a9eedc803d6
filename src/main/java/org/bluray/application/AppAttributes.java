package org.bluray.application;

/**
 * Blu-ray attributes of an application: adds whether it is bound to the disc.
 */
public interface AppAttributes extends org.dvb.application.AppAttributes {

    /**
     * True when the application's life is tied to the disc.
     */
    boolean isDiscBound();
}
