package org.havi.ui;

import java.awt.Image;

/**
 * Provides a simple implementation of the HMatte interface.
 * 
 * @see HMatte
 */
public class HImageMatte implements HMatte {
	/**
	 * The matte data.
	 */
	private Image matteData = null;
	/**
	 * The offset of the matte image.
	 */
	private java.awt.Point offset = new java.awt.Point(0, 0);

	/**
	 * Constructor for the HImageMatte object
	 */
	public HImageMatte() {
	}

	/**
	 * Constructor for the HImageMatte object
	 * 
	 * @param matte The matte data
	 */
	public HImageMatte(Image matte) {
		// Null is accepted; no check is made.
		setMatteData(matte);
	}

	/**
	 * Returns the matte data.
	 * 
	 * @return The matteData value
	 * @see #setMatteData
	 */
	public Image getMatteData() {
		return matteData;
	}

	/**
	 * Returns the matte offset value.
	 * 
	 * @return The offset value
	 * @see #setOffset
	 */
	public java.awt.Point getOffset() {
		return offset;
	}

	/**
	 * Sets the matte image.
	 * 
	 * @param data The new matte data
	 * @see #getMatteData
	 */
	public void setMatteData(Image data) {
		this.matteData = data;
	}

	/**
	 * Sets the offset of the matte with respect to a component's origin
	 * 
	 * @param p the offset, must not be null
	 * @see #getOffset
	 */
	public void setOffset(java.awt.Point p) {
		// The field starts at (0, 0) and null is rejected here, so getOffset never returns null.
		if (p == null) {
			throw new NullPointerException();
		}
		// The given Point is stored, not copied.
		this.offset = p;
	}

}
