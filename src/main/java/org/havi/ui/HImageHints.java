package org.havi.ui;

/**
 * Hints about what type of encoding is preferable for various types of image.
 */
public class HImageHints {
	/**
	 * Starts as NATURAL_IMAGE until setType is called.
	 */
	private int type = NATURAL_IMAGE;

	/**
	 * Type value that specifies that the image is a natural image.
	 */
	public static final int NATURAL_IMAGE = 1;
	/**
	 * Type value that specifies that the image is a cartoon image.
	 */
	public static final int CARTOON = 2;
	/**
	 * Type value that specifies that the image is a business graphics image.
	 */
	public static final int BUSINESS_GRAPHICS = 3;
	/**
	 * Type value that specifies that the image is a line art image.
	 */
	public static final int LINE_ART = 4;

	/**
	 * Gets the type hint.
	 * 
	 * @return The current hint for image compression type. This could be one of the constants defined:
	 *         <ul>
	 *           <li>NATURAL_IMAGE</li>
	 *           <li>CARTOON</li>
	 *           <li>BUSINESS_GRAPHICS</li>
	 *           <li>LINE_ART</li>
	 *         </ul>
	 * @see #setType
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the image type hint.
	 *
	 * @param type The hint value between NATURAL_IMAGE and LINE_ART
	 * @see #getType
	 * @see #NATURAL_IMAGE
	 * @see #LINE_ART
	 */
	public void setType(int type) {
		// The four constants are 1 to 4. Any other value throws and leaves the current type
		// unchanged.
		if (type != NATURAL_IMAGE && type != CARTOON && type != BUSINESS_GRAPHICS && type != LINE_ART) {
			throw new IllegalArgumentException("image type not supported");
		}
		this.type = type;
	}

}
