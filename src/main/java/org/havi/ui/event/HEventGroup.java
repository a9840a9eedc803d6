package org.havi.ui.event;

import java.util.HashSet;
import java.util.Iterator;

/**
 *Used to group and create a set of keys.
 */
public class HEventGroup
{
	/**
	 * A set of boxed key codes: adding a code twice keeps one copy, and equality is by value, so a
	 * fresh Integer removes a stored one.
	 */
	private HashSet keys = new HashSet();
	
	/**
	 * Constructs a HEventGroup object with an empty set of key codes.
	 */
	public HEventGroup()
	{
	}
	
	/**
	 * Adds the four arrow keys to the set of keys being tracked by this 
	 * HEventGroup object.
	 */
	public void addAllArrowKeys()
	{
		// Keys already in the set stay single entries.
		keys.add(new Integer(HKeyEvent.VK_LEFT));
		keys.add(new Integer(HKeyEvent.VK_RIGHT));
		keys.add(new Integer(HKeyEvent.VK_UP));
		keys.add(new Integer(HKeyEvent.VK_DOWN));
	}
	
	/**
	 * Adds the colored keys (key codes 403 to 408) to the set of keys being
	 * tracked by this HEventGroup object.
	 */
	public void addAllColourKeys()
	{
		// Six consecutive codes from 403 to 408 are added, although HRcCapabilities lists only 403
		// to 406 as colour keys.
		keys.add(new Integer(HRcEvent.VK_COLORED_KEY_0));
		keys.add(new Integer(HRcEvent.VK_COLORED_KEY_1));
		keys.add(new Integer(HRcEvent.VK_COLORED_KEY_2));
		keys.add(new Integer(HRcEvent.VK_COLORED_KEY_3));
		keys.add(new Integer(HRcEvent.VK_COLORED_KEY_4));
		keys.add(new Integer(HRcEvent.VK_COLORED_KEY_5));
	}
	
	/**
	 * Adds the ten numeric keys to the set of keys being tracked by this HEventGroup
	 *  object.
	 */	
	public void addAllNumericKeys()
	{
		keys.add(new Integer(HKeyEvent.VK_0));
		keys.add(new Integer(HKeyEvent.VK_1));
		keys.add(new Integer(HKeyEvent.VK_2));
		keys.add(new Integer(HKeyEvent.VK_3));
		keys.add(new Integer(HKeyEvent.VK_4));
		keys.add(new Integer(HKeyEvent.VK_5));
		keys.add(new Integer(HKeyEvent.VK_6));
		keys.add(new Integer(HKeyEvent.VK_7));
		keys.add(new Integer(HKeyEvent.VK_8));
		keys.add(new Integer(HKeyEvent.VK_9));
	}
	
	/**
	 * Adds the event with this keycode to the set of keys being tracked by this HEventGroup
	 *  object.
	 * @param keyEvent The HKeyEvent key code that will be added to this HEventGroup object.
	 */
	public void addKey(int keyEvent)
	{
		// Any int is accepted; a duplicate leaves the set unchanged.
		keys.add(new Integer(keyEvent));
	}
	
	/**
	 * Returns an array of the key codes included in this event group.
	 * @return Get the key events associated with the event group
	 */
	public int[] getKeyEvents()
	{
		// The array is sized from the current set, so an empty group returns an empty array, not
		// null.
		int []keyEvents = new int[keys.size()];
		
		// HashSet iteration order is unspecified, so callers must not rely on the order of the
		// returned codes.
		Iterator i = keys.iterator();
		int index = 0;
		
		while (i.hasNext())
		{
			keyEvents[index] = ((Integer)i.next()).intValue();
			index++;
		}
		
		return keyEvents;
	}
	
	/**
	 * Removes the four arrow keys from the set of keys being tracked by this 
	 * HEventGroup object.
	 */
	public void removeAllArrowKeys()
	{
		// Removing a key that is not in the set does nothing, so this is safe to call on any
		// group.
		keys.remove(new Integer(HKeyEvent.VK_LEFT));
		keys.remove(new Integer(HKeyEvent.VK_RIGHT));
		keys.remove(new Integer(HKeyEvent.VK_UP));
		keys.remove(new Integer(HKeyEvent.VK_DOWN));
	}
	
	/**
	 * Removes the colored keys (key codes 403 to 408) from the set of keys
	 * being tracked by this HEventGroup object.
	 */
	public void removeAllColourKeys()
	{
		// This removes the same 403 to 408 block that addAllColourKeys adds.
		keys.remove(new Integer(HRcEvent.VK_COLORED_KEY_0));
		keys.remove(new Integer(HRcEvent.VK_COLORED_KEY_1));
		keys.remove(new Integer(HRcEvent.VK_COLORED_KEY_2));
		keys.remove(new Integer(HRcEvent.VK_COLORED_KEY_3));
		keys.remove(new Integer(HRcEvent.VK_COLORED_KEY_4));
		keys.remove(new Integer(HRcEvent.VK_COLORED_KEY_5));
	}
	
	/**
	 * Removes the ten numeric keys from the set of keys being tracked by this HEventGroup
	 *  object.
	 */	
	public void removeAllNumericKeys()
	{
		keys.remove(new Integer(HKeyEvent.VK_0));
		keys.remove(new Integer(HKeyEvent.VK_1));
		keys.remove(new Integer(HKeyEvent.VK_2));
		keys.remove(new Integer(HKeyEvent.VK_3));
		keys.remove(new Integer(HKeyEvent.VK_4));
		keys.remove(new Integer(HKeyEvent.VK_5));
		keys.remove(new Integer(HKeyEvent.VK_6));
		keys.remove(new Integer(HKeyEvent.VK_7));
		keys.remove(new Integer(HKeyEvent.VK_8));
		keys.remove(new Integer(HKeyEvent.VK_9));
	}
	
	
	/**
	 * Removes the key with the specified keycode from the set of keys being 
	 * tracked by this HEventGroup object.
	 * @param keyEvent The HKeyEvent key code that will be removed from this HEventGroup object.
	 */
	public void removeKey(int keyEvent)
	{
		// Codes that are not present are ignored silently.
		keys.remove(new Integer(keyEvent));
	}
	
	
}
