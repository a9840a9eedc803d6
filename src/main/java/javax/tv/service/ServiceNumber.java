/*
 * Exposes a single int service number, which ServiceMinorNumber extends with a minor part.
 */
package javax.tv.service;

public interface ServiceNumber {
    int getServiceNumber();
}
