/*
 * Adds a minor number to the ServiceNumber that a service already exposes.
 */
package javax.tv.service;

public interface ServiceMinorNumber extends ServiceNumber {
    int getMinorNumber();
}
