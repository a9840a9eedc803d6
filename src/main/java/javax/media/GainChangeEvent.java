package javax.media;

import java.util.EventObject;

/**
 * 当 GainControl 中一些参数发生变化时分发此事件。
 * 将 listener 注册到 GainControl 上，从而接收这些事件。
 * 
 * 
 * @see GainChangeListener
 * @see GainControl
 */
public class GainChangeEvent extends EventObject implements MediaEvent {

	/**
	 * 分发此变化的 GainControl
	 */
    private GainControl gainControl;

	/**
	 * 变化之后的增益级别（dB）
	 */
	private float db;

	/**
	 * 变化之后的线性级别（0.0～1.0）
	 */
	private float level;

	/**
	 * 变化之后的 mute 状态
	 */
	private boolean mute;

	/**
	 * 构造 GainChangeEvent。
	 *
	 * @param from GainControl 具有更改的级别
	 * @param mute 新 mute 状态
	 * @param db 新增益级别（dB）
	 * @param level 新线性级别（0.0～1.0）
	 */
    public GainChangeEvent(GainControl from,
                           boolean mute, float db, float level) {
		// EventObject rejects a null source, so the gain control must be non-null.
		super(from);
		// Kept typed so getSourceGainControl needs no cast.
		this.gainControl = from;
		// Values are stored without range checks, so a level outside 0.0 to 1.0 or a mute flag
		// that disagrees with db reaches listeners unchanged.
		this.mute = mute;
		this.db = db;
		this.level = level;
	}

	/**
	 * 返回此事件存储的增益级别（dB）。
	 *
	 * @return 增益级别（dB）
	 */
	public float getDB() {
		return db;
	}

	/**
	 * 返回此事件存储的线性级别。
	 *
	 * @return 线性级别，范围是 0.0～1.0
	 */
	public float getLevel() {
		return level;
	}

	/**
	 * 返回此事件存储的 mute 状态。
	 * 如果 GainControl 处于 mute 状态，则返回 true；
	 * 如果未处于 mute 状态，则返回 false。
	 *
	 * @return mute 状态
	 */
	public boolean getMute() {
		return mute;
	}

	/**
	 * 返回事件来源——它是 GainControl。
	 */
	public Object getSource() {
		return gainControl;
	}

	/**
	 * 返回事件来源——它是 GainControl。
	 */
	public GainControl getSourceGainControl() {
		return gainControl;
	}

}
