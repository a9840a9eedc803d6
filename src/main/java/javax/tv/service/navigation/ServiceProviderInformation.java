/*
 * Interface with a single accessor that returns a provider name as a String.
 */
package javax.tv.service.navigation;

public interface ServiceProviderInformation {
    String getProviderName();
}
