/*
 * A callback that receives either the retrieved SIRetrievable array or a failure type.
 */
package javax.tv.service;

public interface SIRequestor {
    void notifySuccess(SIRetrievable[] result);

    void notifyFailure(SIRequestFailureType reason);
}
