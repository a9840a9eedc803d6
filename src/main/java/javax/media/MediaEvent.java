package javax.media;

/**
 * Common interface of the media events.
 */
public interface MediaEvent {
}
