package org.dvb.application;

import java.util.BitSet;

import org.davic.net.Locator;

/**
 * Where an application's icons are and which sizes exist; the platform subclasses it.
 */
public abstract class AppIcon {

    protected AppIcon() {
    }

    public abstract Locator getLocator();

    /**
     * One bit per icon size; a set bit means that size exists.
     */
    public abstract BitSet getIconFlags();
}
