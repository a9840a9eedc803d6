/*
 * Graphics configuration subtype that adds nothing; its protected constructor limits creation to
 * the package and to subclasses.
 */
package org.havi.ui;

public class HEmulatedGraphicsConfiguration extends HGraphicsConfiguration {
    protected HEmulatedGraphicsConfiguration() {
    }
}
