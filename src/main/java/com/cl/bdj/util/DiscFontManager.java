/*
 * Reads the disc's font index and maps font names to installed fonts. getFontIndexData loads
 * dvb.fontindex from the working directory if it exists, otherwise from the disc's AUXDATA folder,
 * and parses it with a SAX handler into a list of entries. The singleton's addDiscFontMap installs
 * each disc font file once, caches the returned name and registers index names with PortingHelper.
 * addUrlFontMap downloads a font, checks its header and registers it under the name the install
 * returns.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.CUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.dvb.ui.FontFormatException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class DiscFontManager
{

    public static List getFontIndexData()
    {
        byte[] fontindexDataBuffer = readFontIndexFile();
        if (null == fontindexDataBuffer)
        {
            BDJTrace.info("fontindexDataBuffer is null");
            // Returns null when neither source gave data, so callers must handle that apart from
            // an empty list.
            return null;
        }

        return parseFontIndex(fontindexDataBuffer);
    }

    public static DiscFontManager getInstance()
    {
        synchronized (lock)
        {
            if (instance == null)
                instance = new DiscFontManager();
        }
        return instance;
    }

    private static byte[] readFontIndexFile()
    {
        FileInputStream in = null;
        byte[] buf = null;
        
        File fontFile = new File("dvb.fontindex");
        // If the local file exists but reading it fails, null is returned without falling back to
        // the disc copy.
        if( fontFile.exists() )
        {
            try
            {
                in = new FileInputStream(fontFile);
                buf = new byte[(int) fontFile.length()];
                in.read(buf);
                return buf;
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }              
            return null;
        }
        
        return CUtil.getDiscFileData("/BDMV/AUXDATA/dvb.fontindex");
    }

    private static List parseFontIndex(byte[] fontindexDataBuffer)
    {
        SAXParser parser = new SAXParser();

        try
        {
            // Loading of external DTDs and entities is switched off, so parsing uses only the
            // buffer; a refused feature is printed and parsing goes on.
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                            false);
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXNotRecognizedException e)
        {
            e.printStackTrace();
        }
        catch (SAXNotSupportedException e)
        {
            e.printStackTrace();
        }

        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(fontindexDataBuffer);
        InputSource inputSource = new InputSource(byteInputStream);

        FontDirectoryHandler contentHandler = new FontDirectoryHandler();
        parser.setContentHandler(contentHandler);

        /*
         * parse the buffer and be possibly throw an exception will cause the
         * parse stop.
         */
        try
        {
            parser.parse(inputSource);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A parse error is only printed, so this list may hold just the entries read before the
        // error.
        List idxList = contentHandler.entries;

        return idxList;
    }

    public final void addDiscFontMap(String fontIndexName, String fontFileName)
    {

        // fontNameMap caches file name to installed name, so a file shared by several index names
        // is installed only once.
        if (!fontNameMap.containsKey(fontFileName))
        {
            // Installs under the first five characters, so "00000.otf" gives "00000"; a shorter
            // name throws StringIndexOutOfBoundsException.
            final String trimmedFileName = fontFileName.substring(0, 5);
            final String qtFontName = CUtil.installQtFont(trimmedFileName);
            fontNameMap.put(fontFileName, qtFontName);
        }

        final String qtFontName = (String) fontNameMap.get(fontFileName);

        PortingHelper.getInstance().mapFontName(fontIndexName, qtFontName);
    }

    public final void addUrlFontMap(URL url) throws IOException,
            FontFormatException
    {
        byte[] fontData = URLUtil.downloadURLToBuffer(url);
        final int FONT_HEADER_SIZE = 4;

        // Don't install the font if font size < FONT_HEADER_SIZE, invalid font.
        if (fontData.length < FONT_HEADER_SIZE)
        {
            throw new FontFormatException("wrong font buffer size: "
                    + fontData.length);
        }
        
        // check the first 4 bytes is the "sfnt version", must be 0x10000
        // (1.0)
        
        if (fontData[0] == 0x0 && fontData[1] == 0x1 && fontData[2] == 0x0
                && fontData[3] == 0x0)
        {
            String fontName = CUtil.installQtFontFromData(fontData);
            // register font
            PortingHelper.getInstance().mapFontName(fontName, fontName);
        }
        else
        {
            // Any other header ends here, including the OTTO tag that CFF-based OpenType files
            // start with.
            throw new FontFormatException(
                    "wrong font buffer header, sfnt version is not 0x00010000 (little endian)");
        }
    }

    public final void clearAllFontMap()
    {
        // Only empties the cache: mappings already passed to PortingHelper are not touched here,
        // and the next addDiscFontMap installs the file again.
        fontNameMap.clear();
    }

    private DiscFontManager()
    {
        fontNameMap = new HashMap();
    }

    private static Object lock          = new Object();
    private static DiscFontManager          instance      = null;
    private Map              fontNameMap   = null;
}
