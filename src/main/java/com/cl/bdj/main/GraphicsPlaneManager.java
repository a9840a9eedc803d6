/*
 * Contract for a graphics plane back end: it adds a BufferedImage frame at a position, or clears a
 * frame wholly or within a rectangle.
 */
package com.cl.bdj.main;

import java.awt.image.BufferedImage;

public abstract interface GraphicsPlaneManager
{
	public abstract int addGraphicFrame(BufferedImage img, int left, int top,
			int[] height, int[] width);

	public abstract void clearFrame(BufferedImage img);

	public abstract void clearFrame(BufferedImage img, int x, int y, int w,
			int h);

}
