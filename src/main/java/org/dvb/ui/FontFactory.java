package org.dvb.ui;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.DiscFontManager;
import com.cl.bdj.util.FontIndexEntry;
import com.cl.bdj.util.PortingHelper;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * When a FontFactory object is instantiated without parameters, the disc font index data is used; if there is no font
 * data, an IOException is thrown. When an URL is passed as a parameter, the fonts of that URL are registered.
 */
public class FontFactory {

    private URL url;

    private List fontIndex;

    /**
     * A null index throws, but an empty index is accepted and then matches no name.
     */
    public FontFactory() throws IOException {
        // The disc's font index is read with the platform's rights, as HScene does.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            fontIndex = DiscFontManager.getFontIndexData();
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
        if (fontIndex == null) {
            throw new IOException("There is no font data");
        }
    }

    /**
     * The URL's fonts are registered now. fontIndex stays null, so createFont never consults the
     * disc index for this factory.
     */
    public FontFactory(URL url) throws IOException, FontFormatException {
        this.url = url;
        DiscFontManager.getInstance().addUrlFontMap(url);
    }

    /**
     * Creates a font, registering the matching disc font from the font index when one is found.
     *
     * @param name font name
     * @param style 0 to 3 (plain, bold, italic, bold italic); other values result in an IllegalArgumentException
     * @param size a negative or zero size results in an IllegalArgumentException
     * @return the object of class Font
     */
    public Font createFont(String name, int style, int size) {
        if (style != 0 && style != 1 && style != 2 && style != 3) {
            throw new IllegalArgumentException();
        }
        if (size <= 0) {
            throw new IllegalArgumentException();
        }
        // Factories built from a URL create the Font directly and rely on the fonts registered in
        // the constructor.
        if (null != url || null == fontIndex) {// Parameterized Constructor
            return new Font(name, style, size);
        } else {// No Parameterized Constructor
            boolean flag = false;
            Iterator it = fontIndex.iterator();
            while (it.hasNext()) {
                FontIndexEntry fontindexentry = (FontIndexEntry) it.next();
                // Name matching is exact and case-sensitive, and only the first matching entry is
                // registered.
                if (fontindexentry.name.equals(name)) {
                    flag = true;
                    DiscFontManager.getInstance().addDiscFontMap(
                            fontindexentry.name, fontindexentry.filename);
                    break;
                }
            }
            // An unknown name is only traced. A Font is still returned, and the platform resolves
            // the name.
            if (flag != true) {
                BDJTrace.error("the font name is not found in the font index file");
            }
            Font font = PortingHelper.getInstance().getMappedFont(name);
            return font != null ? font.deriveFont(style, size) : new Font(name, style, size);
        }
    }
}
