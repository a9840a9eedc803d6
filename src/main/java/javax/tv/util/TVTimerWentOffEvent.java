/*
 * Event delivered when a timer fires; the timer is the event source and the spec is carried
 * alongside.
 */
package javax.tv.util;

import java.util.EventObject;

public class TVTimerWentOffEvent extends EventObject
{
	private TVTimerSpec timerSpec = null;
	
	public TVTimerWentOffEvent(TVTimer timer, TVTimerSpec spec)
	{
		super(timer);
		timerSpec = spec;
	}
	
	public TVTimerSpec getTimerSpec()
	{
		return timerSpec;
	}
}
