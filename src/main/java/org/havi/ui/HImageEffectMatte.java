package org.havi.ui;

import java.awt.Image;
import java.awt.Point;

/**
 * A matte made of a sequence of images with per-frame offsets. Starting and stopping only toggle the animated flag.
 */
public class HImageEffectMatte implements HAnimateEffect, HMatte {

	/**
	 * Never below 1: setDelay stores 1 for any smaller value.
	 */
	private int delay = 1;

	private boolean animated = false;

	private Image[] matteData = null;

	// supported play modes are 1 and 2
	private int playMode = 2;

	/**
	 * Parallel to matteData, with one entry per frame. setMatteData replaces it whenever the data
	 * is set, and it is null exactly when matteData is null.
	 */
	private Point offsets[] = null;

	/**
	 * setPosition keeps this within 0 to matteData.length - 1. setMatteData leaves it unchanged.
	 */
	private int position = 0;

	/**
	 * -1 means loop forever. setRepeatCount accepts only -1 or a positive count.
	 */
	private int repeatCount = -1;

	/**
	 * Constructor for the HImageEffectMatte object
	 */
	public HImageEffectMatte() {

	}

	/**
	 * Constructor for the HImageEffectMatte object
	 * 
	 * @param matteData The matte data
	 */
	public HImageEffectMatte(Image[] matteData) {
		this();
		// Goes through setMatteData, so an empty array is rejected here too and the offsets array
		// is built to match.
		setMatteData(matteData);
	}

	/**
	 * Returns the delay time between frames in the animated matte. The delay is the minimum time that a frame will
	 *             be displayed. Does not apply to static matte effect.
	 * 
	 * @return The delay value
	 * @see #setDelay
	 */
	public int getDelay() {
		return delay;
	}

	/**
	 * Returns the matte data. For static matte effect a single Image object is included within an Image array.
	 * 
	 * @return The matteData value
	 * @see #setMatteData
	 */
	public Image[] getMatteData() {
		return matteData;
	}

	/**
	 * Returns the offset of image frames. Does not apply to static matte effect.
	 * 
	 * @param index of the frame for which the offset is required.
	 *
	 *                @return The offset associated with this frame. The x and y components are specified in coordinate
	 *             units of the component to which this effect is attached.
	 *
	 *                @throws IndexOutOfBoundsException if argument is outside of the number of frames available.
	 * @see #setOffset
	 */
	public Point getOffset(int index) {
		// Checked against matteData because offsets always has the same length.
		if (index < 0 || index >= matteData.length) {
			throw new IndexOutOfBoundsException("setOffset() called with invalid index");
		}
		return offsets[index];
	}

	/**
	 * Returns the playback mode. Does not apply to static matte effect.
	 * 
	 * @return The playMode value
	 * @see #setPlayMode
	 */
	public int getPlayMode() {
		return playMode;
	}

	/**
	 * Returns the current position in the animation sequence. This can be queried after a repeat-count has been set.
	 * 
	 * @return The position value
	 * @see #setPosition
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Returns the repeat count for the animation. The value -1 is interpreted as infinite looping. Does not apply to
	 *             static matte effect.
	 * 
	 * @return The repeatCount value
	 * @see #setRepeatCount
	 */
	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * Indicates whether animation is active or not.
	 * 
	 * @return true if the effect is animated otherwise returns false.
	 */
	public boolean isAnimated() {
		return animated;
	}

	/**
	 * Sets the delay time between frames in the animated matte. The delay is the minimum time that a frame will
	 *  be displayed. Does not apply to static matte effect.
	 * 
	 * @param delay between frames, cannot be smaller than 1, will be set to 1 otherwise
	 * @see #getDelay
	 */
	public void setDelay(int delay) {
		// For example, setDelay(0) and setDelay(-5) both store 1.
		if (delay < 1) {
			delay = 1;
		}
		this.delay = delay;
	}

	/**
	 * Sets the matte data. For static matte effect a single Image object must be included within an Image array. If null
	 *             the effect is not in use.
	 * 
	 * @param data The matte data
	 *
	 *                @throws IllegalArgumentException if there are zero elements if not null
	 * @see #getMatteData
	 */
	public void setMatteData(Image[] data) {
		// Null clears both arrays together so they stay paired.
		if (data == null) {
			this.matteData = null;
			this.offsets = null;
			return;
		}

		// An empty array throws before any field changes, so the previous data and offsets are
		// kept.
		if (data.length == 0) {
			throw new IllegalArgumentException("data");
		}
		this.matteData = data;
		// A new offsets array is built on every call, so earlier offsets are dropped even if the
		// same array is passed again. Every frame starts at (0, 0).
		this.offsets = new Point[matteData.length];

		for (int i = 0; i < matteData.length; i++) {
			this.offsets[i] = new Point(0, 0);
		}
	}

	/**
	 * Sets the offset of the image frames. Does not apply to static matte effect. The effect can be removed by
	 *             resetting the offset to (0, 0).
	 *
	 * @param p		the offset, must not be null
	 * @param index		the frame index
	 */
	public void setOffset(Point p, int index) {

		if (p == null) {
			throw new NullPointerException("Point p is null");
		}

		// The null check comes first because offsets is also null then.
		if (matteData == null || index < 0 || index >= matteData.length) {
			throw new IndexOutOfBoundsException("setOffset() called with invalid index");
		}
		// The caller's Point object is stored, not a copy, so later changes to it show through
		// getOffset.
		offsets[index] = p;
	}

	/**
	 * Sets the playback mode. Does not apply to static matte effect.
	 * 
	 * @param playmode The new play mode, either 1 or 2
	 *
	 *                @throws IllegalArgumentException if passed unknown playmode.
	 * @see #getPlayMode
	 */
	public void setPlayMode(int playmode) {
		// Only modes 1 and 2 are accepted. Any other value throws and keeps the current mode.
		if (playmode != 2 && playmode != 1) {
			throw new IllegalArgumentException("unsupported mode");
		}
		this.playMode = playmode;
	}

	/**
	 * Sets the current position in the animation sequence. This can be called after a repeat-count has been set.
	 * Values outside the sequence are clamped; nothing happens if no matte data is set.
	 *
	 * @param position within the animation sequence starting from 0, shall be equal to the number of
	 *                   images minus 1 if the last image is to be kept displayed.
	 * @see #getPosition
	 */
	public void setPosition(int position) {
		// With no frames there is no range to clamp into, so the old position stays.
		if (matteData == null) {
			return;
		}

		if (position < 0) {
			position = 0;
		}
		// For example, with 3 frames setPosition(7) stores 2 and setPosition(-4) stores 0.
		if (position >= matteData.length) {
			position = matteData.length - 1;
		}
		this.position = position;
	}

	/**
	 * Sets the repeat count for the animation. The value -1 is interpreted as infinite looping.
	 * 
	 * @param count number of repeats
	 *
	 *                @throws IllegalArgumentException is less or equal to zero but not -1.
	 * @see #getRepeatCount
	 */
	public void setRepeatCount(int count) {
		// 0 and every negative value except -1 throw. The stored count is unchanged then.
		if (count <= 0 && count != -1) {
			throw new IllegalArgumentException();
		}
		this.repeatCount = count;
	}

	/**
	 * Marks the animation sequence as running.
	 */
	public void start() {
		// Only sets the flag. Nothing here advances frames.
		animated = true;
	}

	/**
	 * Marks the animation sequence as stopped. The current position is unchanged.
	 * 
	 * @see #start
	 */
	public void stop() {
		animated = false;
	}

}
