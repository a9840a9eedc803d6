/*
 * Lazily created, lock-guarded singleton holding a single debug flag, read through getDebug and
 * changed through setDebug.
 */
package com.cl.bdj.main;

public final class BDJPlayerContext
{
	private static Object instanceLock = new Object();
	private static BDJPlayerContext instance = null;
	
	private boolean debug = false;
	
	public static BDJPlayerContext getInstance()
	{
		synchronized(instanceLock)
		{
			if(instance == null)
			{
				instance = new BDJPlayerContext();
			}
		}
		
		return instance;
	}
	
	private BDJPlayerContext()
	{
		
	}
	
	public final boolean getDebug()
	{
		return debug;
	}
	
	public final void setDebug(boolean debugCtrl)
	{
		debug = debugCtrl;
	}
}
