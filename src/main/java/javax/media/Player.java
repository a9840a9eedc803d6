package javax.media;

import java.awt.Component;

/**
 * Player 处理数据的输入流呈现。
 * 它合并了 Controller、Duration 和 MediaHandler 的接口。
 *
 * @see Controller
 * @see Clock
 * @see MediaHandler
 */
public interface Player extends Controller, Duration, MediaHandler {
	
	

	/**
	 * 为要管理此 Player 的时序的 Controller 添加 Controller 对象。
	 * @param newController
	 */
	void addController(Controller newController);
	

	/**
	 * 使得此 Player 开始。
	 */
	void start();
	

	/**
	 * 返回控制面板组件。
	 */
	Component getControlPanelComponent();
	
	
	/**
	 * 返回 GainControl。
	 */
	GainControl getGainControl();

	
	/**
	 * 返回视频输出组件。
	 */
	Component getVisualComponent();


	/**
	 * 从同步时序模型移除 Controller 对象。
	 */
	void removeController(Controller oldController);

	

}
