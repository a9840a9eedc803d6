/*
 * Static table of key codes that the input device reports as supported, with queries over it.
 * getSupported returns the table array itself, not a copy, and isSupported sorts that same array
 * in place before a binary search. After any isSupported call, the array seen through getSupported
 * is therefore in ascending order. The constructor is protected and every method is static.
 */
package org.havi.ui.event;

import java.util.Arrays;

public class HKeyCapabilities
{
	private static boolean sorted = false;

	private static final int supportedCodes[] =
		{
			HKeyEvent.VK_0,
			HKeyEvent.VK_1,
			HKeyEvent.VK_2,
			HKeyEvent.VK_3,
			HKeyEvent.VK_4,
			HKeyEvent.VK_5,
			HKeyEvent.VK_6,
			HKeyEvent.VK_7,
			HKeyEvent.VK_8,
			HKeyEvent.VK_9,
			HKeyEvent.VK_A,
			HKeyEvent.VK_B,
			HKeyEvent.VK_C,
			HKeyEvent.VK_D,
			HKeyEvent.VK_E,
			HKeyEvent.VK_F,
			HKeyEvent.VK_G,
			HKeyEvent.VK_H,
			HKeyEvent.VK_I,
			HKeyEvent.VK_J,
			HKeyEvent.VK_K,
			HKeyEvent.VK_L,
			HKeyEvent.VK_M,
			HKeyEvent.VK_N,
			HKeyEvent.VK_O,
			HKeyEvent.VK_P,
			HKeyEvent.VK_Q,
			HKeyEvent.VK_R,
			HKeyEvent.VK_S,
			HKeyEvent.VK_T,
			HKeyEvent.VK_U,
			HKeyEvent.VK_V,
			HKeyEvent.VK_W,
			HKeyEvent.VK_X,
			HKeyEvent.VK_Y,
			HKeyEvent.VK_Z,
			HKeyEvent.VK_UP,
			HKeyEvent.VK_DOWN,
			HKeyEvent.VK_LEFT,
			HKeyEvent.VK_RIGHT,
			HKeyEvent.VK_ENTER,
			HKeyEvent.VK_BACK_SPACE,
			HKeyEvent.VK_DELETE,
			HKeyEvent.VK_SPACE,
			HKeyEvent.VK_COMMA,
			HKeyEvent.VK_SEMICOLON,
			HKeyEvent.VK_COLON,
			HKeyEvent.VK_QUOTE,
			HKeyEvent.VK_QUOTEDBL,
			HKeyEvent.VK_BACK_QUOTE,
			HKeyEvent.VK_SLASH,
			HKeyEvent.VK_BACK_SLASH,
			HKeyEvent.VK_LEFT_PARENTHESIS,
			HKeyEvent.VK_RIGHT_PARENTHESIS,
			HKeyEvent.VK_EQUALS,
			HKeyEvent.VK_EXCLAMATION_MARK,
			HKeyEvent.VK_AT,
			HKeyEvent.VK_NUMBER_SIGN,
			HKeyEvent.VK_DOLLAR,
			HKeyEvent.VK_CIRCUMFLEX,
			HKeyEvent.VK_AMPERSAND,
			HKeyEvent.VK_ASTERISK,
			HKeyEvent.VK_BRACELEFT,
			HKeyEvent.VK_BRACERIGHT,
			109,
			HKeyEvent.VK_PERIOD,
			HKeyEvent.VK_LESS,
			HKeyEvent.VK_GREATER,
			HKeyEvent.VK_UNDERSCORE,
			HKeyEvent.VK_OPEN_BRACKET,
			HKeyEvent.VK_CLOSE_BRACKET,
			33,
			34,
			HKeyEvent.VK_ESCAPE, 
			HKeyEvent.VK_TAB};


	public static boolean getInputDeviceSupported()
	{
		return true;
	}

	public static int[] getSupported()
	{
		return supportedCodes;
	}

	public static boolean isSupported(int code)
	{

		// binarySearch needs ascending order, so the sort must come first; it runs on every call
		// and leaves the shared table reordered.
		Arrays.sort(supportedCodes);

		// A non-negative result means the code was found; a missing code gives a negative
		// insertion point.
		if (Arrays.binarySearch(supportedCodes,code) >= 0)
			return true;
		else
			return false;

	}

	protected HKeyCapabilities()
	{

	}

}
