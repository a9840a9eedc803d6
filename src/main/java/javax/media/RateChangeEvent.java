package javax.media;

/**
 * 当 Clock 的 Rate 已更改时，分发此事件。
 * 将 listener 注册到 Controller 上，从而接收这些事件。
 * 
 * 
 * @see ControllerListener
 * @see ControllerEvent
 * @see Clock
 */
public class RateChangeEvent extends ControllerEvent {

	/**
	 * 发送速度变更的新媒体时间速率。
	 */
	private float rate;

	/**
	 * 构造 RateChangeEvent。
	 *
	 * @param from Controller 的 rate 已更改。
	 * @param rate 新 rate。
	 */
	public RateChangeEvent(Controller from, float rate) {
		super(from);
		// Any float is accepted, including zero or negative rates, and is reported unchanged to
		// listeners and in toString.
		this.rate = rate;
	}

	/**
	 * 返回新的速率。
	 */
	public float getRate() {
		return rate;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller +
		",rate=" + rate +
		"]";
	}

}
