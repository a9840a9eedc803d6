/*
 * Remote-control capabilities backed by one table, AVAILABLE_EVENTS, which pairs each key code
 * with a display string and, for colored keys 0 to 3, a color. isSupported and getSupported hide
 * the static methods of the same names in HKeyCapabilities, so support here is judged by this
 * table alone. getRepresentation checks support first, then finds the entry and copies its string,
 * color and symbol into a new HEventRepresentationHelper, building a type bitmask from the fields
 * present.
 */
package org.havi.ui.event;

import com.cl.bdj.ui.helper.HEventRepresentationHelper;

import java.awt.Color;
import java.awt.Image;

/**
 *The repository for RC capabilities query methods.
 *<p>
 *This class provides methods to query the capabilities of the 
 *system with respect to RC input. 
 */
public class HRcCapabilities extends HKeyCapabilities
{
	/**
	 * Lookup is a linear scan, so entry order does not affect lookup but sets the order of
	 * getSupported's result; if a code appeared twice, the later entry would win.
	 */
	public static final KeyCode AVAILABLE_EVENTS[] = 
	{
		new KeyCode(HKeyEvent.VK_0,"0",null,null),
		new KeyCode(HKeyEvent.VK_1,"1",null,null),
		new KeyCode(HKeyEvent.VK_2,"2",null,null),
		new KeyCode(HKeyEvent.VK_3,"3",null,null),
		new KeyCode(HKeyEvent.VK_4,"4",null,null),
		new KeyCode(HKeyEvent.VK_5,"5",null,null),
		new KeyCode(HKeyEvent.VK_6,"6",null,null),
		new KeyCode(HKeyEvent.VK_7,"7",null,null),
		new KeyCode(HKeyEvent.VK_8,"8",null,null),
		new KeyCode(HKeyEvent.VK_9,"9",null,null),
		new KeyCode(HKeyEvent.VK_DOWN,"DOWN",null,null),
		new KeyCode(HKeyEvent.VK_ENTER,"ENTER",null,null),
		new KeyCode(HKeyEvent.VK_LEFT,"LEFT",null,null),
		new KeyCode(HKeyEvent.VK_RIGHT,"RIGHT",null,null),
		new KeyCode(HKeyEvent.VK_UP,"UP",null,null),
		new KeyCode(461,"POPUP MENU",null,null),
		new KeyCode(HRcEvent.VK_COLORED_KEY_0,"0(RED)",Color.red,null),
		new KeyCode(HRcEvent.VK_COLORED_KEY_1,"1(GREEN)",Color.green,null),
		new KeyCode(HRcEvent.VK_COLORED_KEY_2,"2(YELLOW)",Color.yellow,null),
		new KeyCode(HRcEvent.VK_COLORED_KEY_3,"3(BLUE)",Color.blue,null),
		new KeyCode(HRcEvent.VK_PLAY,"PLAY",null,null),
		new KeyCode(HRcEvent.VK_STOP,"STOP",null,null),
		new KeyCode(462,"STILL OFF",null,null),
		new KeyCode(HRcEvent.VK_TRACK_NEXT,"TRACK NEXT",null,null),
		new KeyCode(HRcEvent.VK_TRACK_PREV,"TRACK PREV",null,null),
		new KeyCode(465,"PG_TEXTST on/off",null,null),
		new KeyCode(HRcEvent.VK_FAST_FWD,"FAST FORWARD",null,null),
		new KeyCode(HRcEvent.VK_REWIND,"REWIND",null,null),
		new KeyCode(HKeyEvent.VK_PAUSE,"PAUSE",null,null),
		new KeyCode(464,"2nd video on/off",null,null),
		new KeyCode(463,"2nd audio on/off",null,null)
	}; 
	
	public static boolean getInputDeviceSupported()
	{
		 return true;
	}
	
	public static HEventRepresentation getRepresentation(int code)
	{
		int index;
		HEventRepresentationHelper ehelp;
		int type;
		HEventRepresentation rep = null;
			
		// Unsupported codes skip all the work and return null.
		if(HRcCapabilities.isSupported(code) == true)
		{
			ehelp = new HEventRepresentationHelper(code);
			type = 0;
			
			index = findIndex(ehelp.getId());
									
			if(AVAILABLE_EVENTS[index].m_rcString != null)
			{
				ehelp.setString(AVAILABLE_EVENTS[index].m_rcString);
				// Each present field adds its own bit: string 1, color 2, symbol 4. For
				// VK_COLORED_KEY_0, the string and Color.red give 1 + 2 = 3; a plain key such as
				// VK_ENTER gives 1.
				type += HEventRepresentation.ER_TYPE_STRING;
			}
				
			if(AVAILABLE_EVENTS[index].m_rcColor != null)
			{
				ehelp.setColor(AVAILABLE_EVENTS[index].m_rcColor);
				type += HEventRepresentation.ER_TYPE_COLOR;
			}
			
			if(AVAILABLE_EVENTS[index].m_rcSymbol != null)
			{
				ehelp.setSymbol(AVAILABLE_EVENTS[index].m_rcSymbol);
				type += HEventRepresentation.ER_TYPE_SYMBOL;
			}
		
			ehelp.setType(type);
			
			rep = ehelp;
		}
			
		return rep;
	}

	public static int[] getSupported()
	{
		int i;
		// A fresh array is built on each call, in table order, so callers may change it without
		// touching AVAILABLE_EVENTS.
		int supported[] = new int[AVAILABLE_EVENTS.length];
		
		for(i = 0; i < AVAILABLE_EVENTS.length; i++)
			supported[i] = AVAILABLE_EVENTS[i].m_code;
		
		
		return supported;
	}
	
	public static boolean isSupported(int code)
	{
		int i;
		
		// True exactly when the code has an entry in AVAILABLE_EVENTS; codes in the
		// HKeyCapabilities list but not in this table, such as the letter keys, are reported as
		// unsupported here.
		if((i = findIndex(code)) != -1)
			return true;
		else
			return false;
	}
	
	// Returns the index of the last entry with the given code, or -1 if none.
	private static int findIndex(int code)
	{
		int val = -1;
		
		for(int i = 0; i < AVAILABLE_EVENTS.length; i++)
			if(AVAILABLE_EVENTS[i].m_code == code)
				val = i;
		
		return val;
	}
		
	protected HRcCapabilities()
	{
	}

	public static class KeyCode
	{
		public int m_code;
		public Color m_rcColor;
		public String m_rcString;
		public Image m_rcSymbol;
		
		// The symbol image is not stored; m_rcSymbol is always null.
		KeyCode(int code, String str, Color col, Image img)
		{
			m_code = code;
			m_rcString = str;
			m_rcColor = col;
			m_rcSymbol = null;
		}
	}
}
