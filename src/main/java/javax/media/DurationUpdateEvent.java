package javax.media;

/**
 * 当 Controller 将媒体 Duration 设置为与先前报告不同 Duration 时分发此事件。
 * 
 * 
 * @see ControllerListener
 * @see ControllerEvent
 * @see Duration
 */
public class DurationUpdateEvent extends ControllerEvent {

	/**
	 * 媒体的 Duration
	 */
    private Time duration;

	/**
	 * 使用指定的 Controller 构造 DurationUpdateEvent。
	 * 
	 * @param from 该事件的 Controller
	 * @param duration Controller 的 Duration
	 */
    public DurationUpdateEvent(Controller from, Time duration) {
		super(from);
		// The Time reference is stored as passed, with no null check, and getDuration returns that
		// same reference to every listener.
		this.duration = duration;
	}

	/**
	 * 返回此事件存储的 Duration。
	 *
	 * @return Controller 的 Duration
	 */
	public Time getDuration() {
		return duration;
	}

	public String toString() {
	    return getClass().getName() + "[source=" + controller + ",duration=" + duration;
	}

}
