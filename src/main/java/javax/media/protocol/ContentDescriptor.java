/*
 * Holds a content type string and turns MIME types into package-style names. Both paths write
 * trace lines only when the registry's media-command dump setting is nonzero.
 */
package javax.media.protocol;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

public class ContentDescriptor
{

    protected static final boolean DEBUG;
    public static final String CONTENT_UNKNOWN = "UnknownContent";
    protected String typeName;

    /**
     * Lowercases the input, then maps '/' to '.' and any character that is not an ASCII letter or
     * digit to '_'. For example, "Video/X-MPEG" becomes "video.x_mpeg". A null argument throws
     * NullPointerException at toLowerCase.
     */
    public static final String mimeTypeToPackageName(String tvMimeType)
    {
        String lowerType = tvMimeType.toLowerCase();
        int length = lowerType.length();
        char chars[] = new char[length];
        lowerType.getChars(0, length, chars, 0);
        for(int index = 0; index < length; index++)
        {
            char c = chars[index];
            if(c == '/')
                chars[index] = '.';
            else
            if(!(c >= 'A' && c <= 'Z') && !(c >= 'a' && c <= 'z') && (c < '0' || c > '9'))
                chars[index] = '_';
        }

        if(DEBUG)
            BDJTrace.info((new StringBuffer()).append("return ").append(new String(chars)).append(" ___").toString());
        return new String(chars);
    }

  
    /**
     * Stores the string as given with no validation, and getContentType returns that same string.
     */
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

    /**
     * Runs once at class load, so changing the registry setting later does not change tracing.
     */
    static 
    {
        DEBUG = RegistryHelper.isDumpBDJMediaCommand() != 0;
    }
}
