package javax.media.protocol;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

public class ContentDescriptor
{

    protected static final boolean DEBUG;
    public static final String CONTENT_UNKNOWN = "UnknownContent";
    protected String typeName;

    /**
     * Lowercases first, so only '/' becomes '.', letters and digits stay, and every other
     * character becomes '_'. For example "Video/X-MPEG" gives "video.x_mpeg". A null argument
     * throws NullPointerException.
     */
    public static final String mimeTypeToPackageName(String tvMimeType)
    {
        String s = tvMimeType.toLowerCase();
        int i = s.length();
        char ac[] = new char[i];
        s.getChars(0, i, ac, 0);
        for(int j = 0; j < i; j++)
        {
            char c = ac[j];
            if(c == '/')
                ac[j] = '.';
            else
            if(!(c >= 'A' && c <= 'Z') && !(c >= 'a' && c <= 'z') && (c < '0' || c > '9'))
                ac[j] = '_';
        }

        if(DEBUG)
            BDJTrace.info((new StringBuffer()).append("return ").append(new String(ac)).append(" ___").toString());
        return new String(ac);
    }

  
    public ContentDescriptor(String tvMimeType)
    {
    	if(DEBUG)
            BDJTrace.info("start ===");
        typeName = tvMimeType;
    }

    public String getContentType()
    {
    	if(DEBUG)
            BDJTrace.info((new StringBuffer()).append("return ").append(typeName).append(" ___").toString());
        return typeName;
    }

    static 
    {
        // Read once at class load, so changing the registry setting later has no effect on
        // tracing.
        DEBUG = RegistryHelper.isDumpBDJMediaCommand() != 0;
    }
}
