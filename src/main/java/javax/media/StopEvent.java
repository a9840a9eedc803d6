package javax.media;

/**
 * 当 Controller 进入停止状态时，从它分发此事件。
 * 在此 TransitionEvent 期间，会存储当前媒体时间。将 listener 注册
 * 到 Controller 上，从而接收这些事件。
 * 
 * @see Controller
 * @see TransitionEvent
 * @see RestartingEvent
 */
public class StopEvent extends TransitionEvent {

	/**
	 * 当前媒体时间
	 */
	private Time mediaTime;

	/**
	 * 根据发生转换的 Controller 和先前、当前和目标状态以及当前媒体时间，构造 StopEvent。
	 *
	 * @param from Controller 发生转换
	 * @param previous 前一状态
	 * @param current 当前状态
	 * @param target 目标状态
	 * @param mediaTime Controller 的当前媒体时间
	 */
    public StopEvent(Controller from,
                     int previous, int current, int target,
                     Time mediaTime) {
		// State codes are kept by TransitionEvent and printed through stateName in toString.
		super(from, previous, current, target);
		// The media time at which the controller stopped, stored as passed with no null check.
		this.mediaTime = mediaTime;
	}

	/**
	 * 返回此事件时 Controller 的当前媒体时间。
	 *
	 * @return Controller 的当前媒体时间
	 */
	public Time getMediaTime() {
		return mediaTime;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller +
		",previous=" + stateName(previousState) + 
		",current=" + stateName(currentState) + 
		",target=" + stateName(targetState) + 
		",mediaTime=" + mediaTime +
		"]";
	}

}
