package com.cl.bdj.util;

import com.cl.bdj.media.protocol.bd.BDURLConnection;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Every URL opened through this handler gets a BDURLConnection, whatever its protocol.
 */
public class BDJURLHandler extends URLStreamHandler
{
    /**
     * Override <code>URLStreamHandler</code>'s <code>openConnection</code> method to create custom
     * <code>URLConnection</code> objects as needed.
     *
     */
    protected URLConnection openConnection(URL url)
    {
        return new BDURLConnection(url);
    }
}
