/*
 * Singleton that holds the image taken from the default graphics device and hands out Graphics
 * objects that draw into it. createHelper builds the single instance and then signals readiness,
 * and getInstance blocks until that signal, so other threads may ask for it before it is created.
 */
package com.cl.bdj.main;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/** 
 * 持有从缺省图形设备获取的图像，并提供其 Graphics
 * 
 */
public final class HGraphicsHelper
{
	private static Object readyLock = new Object();

	private static boolean ready = false;

	private static Object instanceLock = new Object();

	private static HGraphicsHelper instance = null;

	private int width;

	private int height;

	private BufferedImage image;

	public static void createHelper()
	{
		synchronized (instanceLock)
		{
			// A second call is reported as an error and leaves the first instance in place.
			if (null != instance)
			{
				BDJAssert.doAssert(false, "wrong HGraphicsHelper state.");
				return;
			}
			instance = new HGraphicsHelper();

			// readyLock is taken inside instanceLock here, while getInstance releases readyLock
			// before it takes instanceLock, so the two paths never wait on each other.
			synchronized (readyLock)
			{
				ready = true;
				readyLock.notifyAll();
			}

			instanceLock.notifyAll();
		}

	}//end --- public static void createHelper()

	public static HGraphicsHelper getInstance()
	{
		synchronized (readyLock)
		{
			if (!ready)
				try
				{
					// An interrupt is swallowed and ends the wait, after which the returned
					// instance may still be null.
					readyLock.wait();
				}
				catch (InterruptedException e)
				{
				}
		}
		synchronized (instanceLock)
		{ 
			return instance;
		}
	}

	private HGraphicsHelper()
	{
		this.image = PortingHelper.getInstance().getImageFromDefaultGraphicDevice();
		
		// The size is cached once here, and getDefaultGraphics clips to it on every call.
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
		if (RegistryHelper.isDebugLogEnabled())
		{
			BDJTrace.info("m_image.getWidth "+this.image.getWidth());
			BDJTrace.info("m_image.getHeight "+this.image.getHeight());
			BDJTrace.info("m_image.type "+this.image.getType());
		}
	}//end --- private HGraphicsHelper()

    public synchronized final Graphics getDefaultGraphics()
    {
    	if(null == image)
    	{
    		BDJAssert.doAssert(false, "wrong HGraphicsHelper state.");
			return null;
    	}
		// getGraphics makes a new Graphics on each call, so the full-image clip set here applies
		// only to the object returned to this caller.
		Graphics graphics=this.image.getGraphics();
		graphics.setClip(0,0,this.width,this.height);
    	
    	
    	return graphics;
    }//end --- public synchronized final Graphics getDefaultGraphics()
    
    public synchronized final Image getImageData()
    {
    	return this.image;
    }//end --- public synchronized final Image getImageData()
}
