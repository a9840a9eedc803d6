/*
 * Runnable that triggers PSR 103 change handling; its Status argument is ignored.
 */
package org.bluray.bdplus;

import com.cl.bdj.helper.RegisterAccessHelper;

final class TriggerTask implements Runnable{
	TriggerTask(Status status){}

	public final void run()
	{
		RegisterAccessHelper.triggerPSR103change();
	}
}
