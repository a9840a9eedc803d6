package javax.media;

import java.util.EventObject;

/**
 * 从 Controller 对象发送至其 ControllerListeners 的事件的基类。
 * 
 * 
 * @see ControllerListener
 * @see Controller
 */
public class ControllerEvent extends EventObject implements MediaEvent {

	/**
	 * 生成此事件的 Controller。
	 */
    Controller controller;

	/**
	 * 使用指定的 Controller 构造一个 ControllerEvent。
	 * 
	 * @param from 该事件来的 Controller
	 */
	public ControllerEvent(Controller from) {
		// EventObject rejects a null source, so every controller event needs a non-null
		// controller.
		super(from);
		// Package-visible so subclasses' toString can read it; getSource returns this field.
		controller = from;
	}

	/**
	 * 返回 Object 作为事件来源。
	 */
	public Object getSource() {
		return controller;
	}

	/**
	 * 返回 Controller 作为来源的事件。
	 */
	public Controller getSourceController() {
		return controller;
	}

	public String toString() {
		return getClass().getName() +
		"[source=" + controller + "]";
	}

}
