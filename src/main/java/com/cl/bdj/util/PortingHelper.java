/*
 * Abstract platform hooks for image creation, thread control, font name mapping and marked-up text
 * drawing. getInstance creates nothing: it returns the instance field of QtGraphicsHelper, so
 * every caller shares that one object, and DiscFontManager registers fonts with it through
 * mapFontName.
 */
package com.cl.bdj.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public abstract class PortingHelper {
	
	public abstract BufferedImage createBufferedImage(int width, int height);
	
	public abstract void suspendThread( Thread thread);
	public abstract void resumeThread( Thread thread);
	public abstract void stopThread( Thread thread);
	
	public abstract void mapFontName( String writtenName, String qtFontName);
	
	/**
	 * The JDK's font that mapFontName gave the name where Qt is absent, or null.
	 */
	public abstract Font getMappedFont( String writtenName);
	
	public abstract void setDefaultTitleFontName(String name);
	
	public abstract void drawStringWithMarkup(Graphics g, String str, int x, int y, int item, int[] args,
		byte[] html2ttmlData);
	
	public abstract BufferedImage getImageFromDefaultGraphicDevice();
	
	public static PortingHelper getInstance()
	{
		return QtGraphicsHelper.instance;
	}
	
}
