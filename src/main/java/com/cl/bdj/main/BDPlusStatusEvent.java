/*
 * Carries one BD+ status code, fixed at construction, to every StatusListener in the current xlet
 * context's list, calling them in list order.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;

import java.util.ArrayList;

import org.bluray.bdplus.StatusListener;

final class BDPlusStatusEvent implements BDJUserEventObject
{
	private final int statusCode;

	public BDPlusStatusEvent(int code)
	{
		this.statusCode = code;
	}

	public final void callEvent()
	{
		// Holding the list's monitor keeps its size and indexes stable while the listeners run.
		synchronized (MainXletContext.getCurrentContext().m_BDPlusStatusListener)
		{
			ArrayList listeners = MainXletContext.getCurrentContext().m_BDPlusStatusListener;

			for(int i=0;i<listeners.size();i++)
			{
				StatusListener listener=(StatusListener)listeners.get(i);
				listener.receive(this.statusCode);
			}
		}
	}

	public final void release()
	{
	}
}
