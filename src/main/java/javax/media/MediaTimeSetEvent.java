package javax.media;

/**
 * 当 Controller 报告为媒体中一个新位置以使其 MediaTime 已设置时，分发此事件。
 * 
 * 
 * @see ControllerListener
 * @see ControllerEvent
 * @see Clock
 * @see Controller#removeControllerListener
 * @see Controller#getMediaTime
 */
public class MediaTimeSetEvent extends ControllerEvent {

	/**
	 * 新的媒体时间
	 */
	private Time mediaTime;

	/**
	 * 从指定的 Controller 和给出的新媒体时间构造 MediaTimeSetEvent。
	 *
	 * @param from 该事件的 Controller
	 * @param mediaTime Controller 的新媒体时间
	 */
	public MediaTimeSetEvent(Controller from, Time mediaTime) {
		super(from);
		// The new media time is stored as passed, with no null check; listeners read it through
		// getMediaTime and toString.
		this.mediaTime = mediaTime;
	}

	/**
	 * 返回此事件存储的媒体时间。
	 *
	 * @return 由 Controller 设置的新的媒体时间
	 */
	public Time getMediaTime() {
		return mediaTime;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller +
		",mediaTime=" + mediaTime +
		"]";
	}

}
