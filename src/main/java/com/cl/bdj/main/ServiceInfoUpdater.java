/*
 * Runnable wrapper that refreshes service information through SIManagerImp when it runs.
 */
package com.cl.bdj.main;

import com.cl.bdj.titleinfo.SIManagerImp;

final class ServiceInfoUpdater implements Runnable
{

	public final void run()
	{
		SIManagerImp.updateServiceInfo();
	}

}
