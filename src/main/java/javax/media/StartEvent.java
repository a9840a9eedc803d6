package javax.media;

/**
 * 当 Controller 进入 Started 状态时，从它分发此事件。
 * 将 listener 注册到 Controller 上，从而接收这些事件。
 * 
 * @see Controller
 * @see TransitionEvent
 * @see RestartingEvent
 */
public class StartEvent extends TransitionEvent {

	/**
	 * 被映射至 mediaTime 的时间基时间。
	 */
	private Time timeBaseTime;

	/**
	 * 被映射至 timeBaseTime 的媒体时间。
	 */
	private Time mediaTime;

	/**
	 * 根据发生转换的先前、当前和目标状态、转换发生时的 TimeBase 和 MediaTime 方法，构造 StartEvent。
	 *
	 * @param from Controller 发生转换
	 * @param previous 前一状态
	 * @param current 当前状态
	 * @param target 目标状态
	 * @param mediaTime 被映射至 timeBaseTime 的 Controller 的媒体时间
	 * @param timeBaseTime 被映射至 mediaTime 的 Controller 的时间基时间
	 */
    public StartEvent(Controller from,
                      int previous, int current, int target,
                      Time mediaTime, Time timeBaseTime) {
		// The three state codes go to TransitionEvent, which keeps them for the stateName calls in
		// toString.
		super(from, previous, current, target);
		// The constructor takes mediaTime before timeBaseTime; together they form one mapping, so
		// both should be taken at the same instant.
		this.mediaTime = mediaTime;
		this.timeBaseTime = timeBaseTime;
	}

	/**
	 * 返回此事件时 Controller 的 mediaTime。
	 *
	 * @return 在 timeBaseTime 被映射成的时刻，Controller 的 mediaTime
	 */
	public Time getMediaTime() {
		return mediaTime;
	}

	/**
	 * 返回此事件时 Clock 的 timeBase。
	 *
	 * @return 将媒体时间映射至的 Clock 的 timeBases
	 */
	public Time getTimeBaseTime() {
		return timeBaseTime;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller +
		",previous=" + stateName(previousState) + 
		",current=" + stateName(currentState) + 
		",target=" + stateName(targetState) + 
		",mediaTime=" + mediaTime +
		",timeBaseTime=" + timeBaseTime +
		"]";
	}

}
