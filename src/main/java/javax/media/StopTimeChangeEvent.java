package javax.media;

/**
 * 当 Controller 具有新的 StopTime 时，分发此事件。
 * 必须将 listener 注册到 Controller 上，从而接收这些事件。
 * 
 * 
 * @see ControllerListener
 * @see ControllerEvent
 * @see Clock
 */
public class StopTimeChangeEvent extends ControllerEvent {

	/**
	 * 分发此 StopTimeChangeEvent 的 Controller 的 stopTime。
	 */
	private Time stopTime;

	/**
	 * 构造一个 StopTimeChangeEvent，以表示新的 stopTime 已设置。
	 *
	 * @param from Controller 的 StopTime 发生变化
	 * @param stopTime 由 Controller 设置的新 stopTime
	 */
	public StopTimeChangeEvent(Controller from, Time stopTime) {
		super(from);
		// The new stop time is stored as passed, with no null check; getStopTime returns that same
		// reference.
		this.stopTime = stopTime;
	}

	/**
	 * 返回此事件分发的 StopTime。
	 *
	 * @return Controller 新的 stopTime
	 */
	public Time getStopTime() {
		return stopTime;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller +
		",stopTime=" + stopTime +
		"]";
	}

}
