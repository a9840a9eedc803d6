/*
 * Reports an int array of CA system IDs and whether access is free.
 */
package javax.tv.service.navigation;

public interface CAIdentification {
    int[] getCASystemIDs();

    boolean isFree();
}
