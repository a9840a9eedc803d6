package javax.media;

/**
 * 当发生不可恢复的错误而导致 Player 失败时，从一个 Controller 中分发此事件。
 * 
 * 
 */
public class ControllerErrorEvent extends ControllerClosedEvent {

	/**
	 * Controller 创建 ControllerErrorEvent 对象。
	 * @param from 该事件的 Controller
	 */
	public ControllerErrorEvent(Controller from) {
		super(from);
	}

	/**
	 * Controller 创建 ControllerErrorEvent 对象。
	 * @param from 该事件的 Controller
	 * @param message 此控制器关闭原因的描述
	 */
    public ControllerErrorEvent(Controller from, String message) {
		super(from, message);
	}

	public String toString() {
	    // message is the field inherited from ControllerClosedEvent, so text from the two-argument
	    // constructor appears here.
	    return getClass().getName() + "[source=" + controller + ",message=" + message + "]";
	}

}
