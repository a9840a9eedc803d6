/*
 * The locator contract: external text form, a multiple-transformation flag, and redeclared equals,
 * hashCode and toString.
 */
package javax.tv.locator;

public interface Locator {
    boolean hasMultipleTransformations();

    String toExternalForm();

    boolean equals(Object o);

    int hashCode();

    String toString();
}
