package javax.tv.util;

/**
 * Thrown when a TVTimerSpec cannot be scheduled.
 */
public class TVTimerScheduleFailedException extends Exception {
	/**
	 * Without a reason the message stays null.
	 */
	public TVTimerScheduleFailedException() {
		super();
	}

	public TVTimerScheduleFailedException(String reason) {
		super(reason);
	}
}
