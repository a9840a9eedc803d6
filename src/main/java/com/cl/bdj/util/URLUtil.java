/*
 * Reads the whole body behind a URL into one byte array.
 */
package com.cl.bdj.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class URLUtil
{
    /**
     * Fills 10240-byte chunks and keeps each full chunk in a list, then copies them and the last
     * partial chunk into an array of exactly bytesRead bytes. For 25000 bytes, two full chunks
     * fill offsets 0 to 20479 and the remaining 4520 bytes go at 20480. The stream is closed in
     * the finally block even when a read fails.
     */
    public static byte[] downloadURLToBuffer(URL url)
        throws IOException
    {
        URLConnection urlConnection = url.openConnection();
        BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
        List buffers = new LinkedList();
        byte buffer[] = new byte[10240];
        int bufferLength = 0;
        int bytesRead = 0;
        int count;
        try
        {
            while((count = inputStream.read(buffer, bufferLength, buffer.length - bufferLength)) != -1) 
            {
                bytesRead += count;
                bufferLength += count;
                // A full chunk is stored and replaced here, so read is never offered zero bytes of
                // space.
                if(bufferLength == buffer.length)
                {
                    buffers.add(buffer);
                    buffer = new byte[10240];
                    bufferLength = 0;
                }
            }
        }
        finally
        {
            inputStream.close();
        }
        byte totalBuffer[] = new byte[bytesRead];
        int nbuffer = 0;
        byte bufArr[];
        for(Iterator iterator = buffers.iterator(); iterator.hasNext(); nbuffer++)
        {
            bufArr = (byte[])iterator.next();
            String s = new String(bufArr, 0, 10240);
            System.arraycopy(bufArr, 0, totalBuffer, nbuffer * 10240, 10240);
        }

        if(bufferLength != 0)
            System.arraycopy(buffer, 0, totalBuffer, nbuffer * 10240, bufferLength);
        return totalBuffer;
    }
}
