/*
 * Enumeration-style class with two shared instances; the protected constructor limits new values
 * to subclasses and this package, and toString returns the stored name.
 */
package org.bluray.ti;

/**
 * Coding of a stream, compared by identity.
 */
public class CodingType {
    public static final CodingType PRESENTATION_GRAPHICS = new CodingType("PRESENTATION_GRAPHICS");
    public static final CodingType TEXT_SUBTITLE = new CodingType("TEXT_SUBTITLE");

    private String name;

    protected CodingType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
