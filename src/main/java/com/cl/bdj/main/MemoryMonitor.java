/*
 * Endless loop that writes the JVM's free memory, in bytes, to the debug output about once a
 * second; interrupts are swallowed, so it never exits.
 */
package com.cl.bdj.main;

import com.cl.bdj.helper.CUtil;

final class MemoryMonitor implements Runnable
{
	public final void run()
	{
		while (true)
		{
			long m = Runtime.getRuntime().freeMemory();
			CUtil.outputDebugString(new StringBuffer().append("Current Free Mem = ").append(m).append("\n").toString());

			try
			{
				Thread.sleep(1000L);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
