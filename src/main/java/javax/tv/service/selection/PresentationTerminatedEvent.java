/*
 * Event reporting that a service context stopped presenting, with a numeric reason code.
 */
package javax.tv.service.selection;

public class PresentationTerminatedEvent extends ServiceContextEvent {
    private ServiceContext serviceContext2 = null;
    /**
     * The constructor stores the reason without checking it against the constants below, so any
     * int, such as 7, is kept and returned by getReason.
     */
    private int reason = 0;
    public static final int SERVICE_VANISHED = 1;
    public static final int TUNED_AWAY = 2;
    public static final int RESOURCES_REMOVED = 3;
    public static final int ACCESS_WITHDRAWN = 4;
    public static final int USER_STOP = 5;
    public static final int OTHER = 255;

    public PresentationTerminatedEvent(ServiceContext serviceContext2, int reason) {
        super(serviceContext2);
        this.serviceContext2 = serviceContext2;
        this.reason = reason;
    }

    public int getReason() {
        return this.reason;
    }

    public ServiceContext getServiceContext() {
        return this.serviceContext2;
    }
}
