/*
 * Chooses the graphics plane back end. It returns null in debug mode, a GraphicsPlaneImp when the
 * OS name starts with Windows, and otherwise null after turning AWT debugging on, so callers must
 * handle a null result.
 */
package com.cl.bdj.main;

import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.util.GlobalSettingsImp;

public final class GraphicsPlaneManagerFactory
{
	public static GraphicsPlaneManager createGraphicsPlaneManager()
	{
		String os = System.getProperty("os.name");
		if (BDJPlayerContext.getInstance().getDebug())
		{
			return null;
		}
		else
		{
         if (os.length() >= 7 && os.substring(0,7).equals("Windows")) 
        	 return new GraphicsPlaneImp();

         GlobalSettingsImp.setDebugAWT(true);
         return null;
		}
	}

	private GraphicsPlaneManagerFactory()
	{
	}
}
