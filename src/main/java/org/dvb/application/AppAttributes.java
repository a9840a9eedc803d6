/*
 * Read-only view of an application: type code, names per language, profiles and their versions,
 * binding and startability, identifier, icon, priority, service locator, and arbitrary properties.
 */
package org.dvb.application;

import org.davic.net.Locator;

/**
 * The signalled properties of one application.
 */
public interface AppAttributes {

    /**
     * Application type codes defined by this interface, numbered 1 and 2.
     */
    int DVB_J_application = 1;
    int DVB_HTML_application = 2;

    int getType();

    String getName();

    /**
     * The exception named here resolves to org.dvb.application.LanguageNotAvailableException, not
     * the org.davic.media class of the same name.
     */
    String getName(String iso639code) throws LanguageNotAvailableException;

    String[][] getNames();

    String[] getProfiles();

    /**
     * Declared to throw IllegalProfileParameterException for a profile argument it rejects.
     */
    int[] getVersions(String profile) throws IllegalProfileParameterException;

    boolean getIsServiceBound();

    boolean isStartable();

    AppID getIdentifier();

    AppIcon getAppIcon();

    int getPriority();

    Locator getServiceLocator();

    Object getProperty(String index);

    boolean isVisible();
}
