package org.havi.ui.event;

import java.awt.Color;
import java.awt.Image;

/**
 *Object which is returned by {@link HRcCapabilities}
 */
public class HEventRepresentation
{

	/**
	 * The type values 1, 2 and 4 are bit flags. getRepresentation adds them, so 3 means string
	 * plus colour.
	 */
	public static final int ER_TYPE_COLOR = 2;

	/**
	 * Event representation type not supported.
	 */
	public static final int ER_TYPE_NOT_SUPPORTED = 0;

	/**
	 * Event representation type string.
	 */
	public static final int ER_TYPE_STRING = 1;

	/**
	 * This is the symbol bit; it is combined with the others by adding.
	 */
	public static final int ER_TYPE_SYMBOL = 4;

	private Color color;
	private String string;
	private Image symbol;
	/**
	 * The type stays ER_TYPE_NOT_SUPPORTED until setType is called.
	 */
	private int type = ER_TYPE_NOT_SUPPORTED;

	/**
	 * Because this constructor is protected, only subclasses or this package create instances;
	 * each field starts null.
	 */
	protected HEventRepresentation()
	{
		color = null;
		string = null;
		symbol = null;
	}

	/**
	 * Get the Color representation for an HKeyEvent.
	 * @return An object containing the color representation. Return null if no color is available.
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * Get the display string for an HKeyEvent.
	 * @return An object containing the display string. Return null if no string is available.
	 */
	public String getString()
	{
		return string;
	}
	
	/**
	 * Get the symbol representation for an HKeyEvent.
	 * @return An object containing the symbol representation. Return null if no symbol is available.
	 */
	public Image getSymbol()
	{
		return symbol;
	}

	/**
	 * Returns the sum of the ER_TYPE flags that were set, for example 3 for string plus colour.
	 */
	public int getType()
	{
		return type;
	}

	public boolean isSupported()
	{
		return false;
	}

	protected void setColor(Color color)
	{
		this.color = color;
	}

	protected void setString(String string)
	{
		this.string = string;
	}

	protected void setSymbol(Image symbol)
	{
		this.symbol = symbol;
	}

	protected void setType(int type)
	{
		this.type = type;
	}

}
