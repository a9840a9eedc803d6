/*
 * Static holder of the system-wide event queue and its optional watch. initSystemContext must run
 * first: it creates the queue in the base thread group and, when the registry enables watching,
 * creates a watch that already observes that queue. The add and remove helpers let other queues
 * join or leave the watch, and they do nothing when watching is off. getSystemEventQueue asserts
 * that setup has happened, while isSystemEventQueueReady only tests it.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJEventQueueWatch;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;

public final class SystemContext
{
	private static BDJEventQueue eventQueue=null;

	private static BDJEventQueueWatch eventQueueWatch=null;
	
	public static void addEventQueueWatch(BDJEventQueue watched)
	{
		// No watch exists before initSystemContext or when the registry flag is off, and in both
		// cases the call is ignored.
		if( null!=eventQueueWatch )
		{
			eventQueueWatch.addWatch(watched);
		}
		return;
	}//end --- public static void addEventQueueWatch(BDJEventQueue watched)
	
	public static BDJEventQueue getSystemEventQueue()
	{
		BDJAssert.doAssert( eventQueue!=null,
				            "the system event queue is not yet initialed");
		
		// The flag is read here and again in initSystemContext, so the assertion holds only if
		// both reads see the same registry value.
		if(RegistryHelper.isEnableEventQueueWatch())
		{
			BDJAssert.doAssert( eventQueueWatch!=null,
					            "the system event queue watch is not yet initialed");
		}
		return eventQueue;
	}//end --- public static BDJEventQueue getSystemEventQueue()
	
	public static void initSystemContext()
	{
		ThreadGroup baseGroup = MainXletContext.getBaseThreadGroup();
		
		eventQueue = new BDJEventQueue
		                      (null,baseGroup,"BDJEventQueueThread-Default");
		
		if(RegistryHelper.isEnableEventQueueWatch())
		{
			eventQueueWatch = new BDJEventQueueWatch("BDJEventQueueWatch-Default");
			eventQueueWatch.addWatch(eventQueue);
		}
	}//end --- public static void initSystemContext()
	
	public static boolean isSystemEventQueueReady()
	{
		if(null!=eventQueue)
		{
			return true;
		}
		else
		{
			return false;
		}
	}//end --- public static boolean isSystemEventQueueReady()
	
	/**
	 * Mirrors addEventQueueWatch: this also does nothing when no watch exists.
	 */
	public static void removeEventQueueWatch(BDJEventQueue watched)
	{
		if( null!=eventQueueWatch )
		{
			eventQueueWatch.removeWatch(watched);
		}	
		return;
	}//end --- public static void removeEventQueueWatch(BDJEventQueue watched)
	
	private SystemContext()
	{}
	
}
