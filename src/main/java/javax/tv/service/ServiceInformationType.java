/*
 * A typed set of information kinds: four shared constants, each named by its string. The protected
 * constructor rejects a null name, so the name that toString returns is never null. Subclasses can
 * add further kinds through that constructor.
 */
package javax.tv.service;

public class ServiceInformationType {
    public static final ServiceInformationType ATSC_PSIP = new ServiceInformationType("ATSC_PSIP");

    public static final ServiceInformationType DVB_SI = new ServiceInformationType("DVB_SI");

    public static final ServiceInformationType SCTE_SI = new ServiceInformationType("SCTE_SI");

    public static final ServiceInformationType UNKNOWN = new ServiceInformationType("UNKNOWN");

    private String name;

    protected ServiceInformationType(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
