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
		// Uses the listener list as the lock, so adds and removes that lock the same list cannot
		// change it during delivery.
		synchronized (MainXletContext.getCurrentContext().m_BDPlusStatusListener)
		{
			ArrayList alien = MainXletContext.getCurrentContext().m_BDPlusStatusListener;

			for(int i=0;i<alien.size();i++)
			{
				StatusListener lien=(StatusListener)alien.get(i);
				// A listener that throws stops delivery to the listeners after it.
				lien.receive(this.statusCode);
			}
		}
	}

	public final void release()
	{
	}
}
