/*
 * Adapts a URLConnection to an InputSourceStream. The data comes from the connection's input
 * stream, and the length comes from the connection's reported content length.
 */
package javax.media.protocol;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.tv.media.protocol.InputSourceStream;
import com.cl.bdj.util.BDJTrace;

import java.io.IOException;
import java.net.URLConnection;

final class UrlConnectionStream extends InputSourceStream
{
	private static boolean debug;
	private URLConnection connection;
	
	public UrlConnectionStream(URLConnection tvConnection, ContentDescriptor tvCd)
	    throws IOException
	{
	    // getInputStream opens the connection, so a network failure throws IOException before any
	    // field is set.
	    super(tvConnection.getInputStream(), tvCd);
	    if(debug)
	        BDJTrace.info("start ===");
	    connection = tvConnection;
	}

	static 
	{
	    debug = RegistryHelper.isDumpBDJMediaCommand() != 0;
	}
	
	public final long getContentLength()
	{
		int tvConnectionContentLen = connection.getContentLength();
		// -1 from the connection means unknown and maps to LENGTH_UNKNOWN. Any other value, such
		// as 2048, is widened to long unchanged.
		long tvLength = tvConnectionContentLen == -1 ? LENGTH_UNKNOWN : tvConnectionContentLen;
        if(debug)
        {
            BDJTrace.info((new StringBuffer()).append("return ").append(tvLength).append(" ___").toString());
        }
        return tvLength;
	}
}
