/*
 * A handle for a pending request whose cancel call returns a boolean result.
 */
package javax.tv.service;

public interface SIRequest {
    boolean cancel();
}
