/*
 * Event reporting that a selection on a service context failed, with a numeric reason code.
 */
package javax.tv.service.selection;

public class SelectionFailedEvent extends ServiceContextEvent {
    // private variable
    private int reason = 0;
    // constants
    public static final int INTERRUPTED = 1;
    public static final int CA_REFUSAL = 2;
    public static final int CONTENT_NOT_FOUND = 3;
    public static final int MISSING_HANDLER = 4;
    public static final int TUNING_FAILURE = 5;
    public static final int INSUFFICIENT_RESOURCES = 6;
    public static final int OTHER = 255;

    public SelectionFailedEvent(ServiceContext serviceContext, int reason) {
        super(serviceContext);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
