package javax.media;

/**
 * An object with a duration.
 */
public interface Duration {

	Time DURATION_UNBOUNDED = new Time(Long.MAX_VALUE);

	/**
	 * One below DURATION_UNBOUNDED so the two stay apart. Compare by nanoseconds, since the two
	 * are separate objects.
	 */
	Time DURATION_UNKNOWN = new Time(Long.MAX_VALUE - 1);

	Time getDuration();
}
