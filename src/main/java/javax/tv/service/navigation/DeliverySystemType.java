/*
 * Type-safe set of delivery system kinds. Each of the four shared constants is built once when the
 * class loads and is told apart only by the name string that toString returns.
 */
package javax.tv.service.navigation;

public class DeliverySystemType {
    // some constants default
    public static final DeliverySystemType CABLE = new DeliverySystemType("CABLE");
    public static final DeliverySystemType SATELLITE = new DeliverySystemType("SATELLITE");
    public static final DeliverySystemType TERRESTRIAL = new DeliverySystemType("TERRESTRIAL");
    public static final DeliverySystemType UNKNOWN = new DeliverySystemType("UNKNOWN");

    private String typeName = null;

    /**
     * The constructor is protected, so only subclasses can add kinds. A null name is rejected, so
     * toString never returns null.
     */
    protected DeliverySystemType(String typeName) {
        if (typeName != null) {
            this.typeName = typeName;
        } else {
            throw new NullPointerException();
        }
    }

    public String toString() {
        return typeName;
    }
}
