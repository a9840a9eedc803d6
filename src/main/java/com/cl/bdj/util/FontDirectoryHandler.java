/*
 * Collects font records from a SAX parse of a font directory document into the public entries
 * list. A font element start creates a FontIndexEntry. A start of name, filename, fontformat,
 * style or size sets currentField to a code from 1 to 5, and characters copies text into the entry
 * field that code selects. The matching end element resets the code to 0, so text between elements
 * is dropped. Closing the font element appends the entry and clears currentEntry, so the handler
 * relies on the parser delivering events in document order.
 */
package com.cl.bdj.util;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

final class FontDirectoryHandler
    implements ContentHandler
{

    /**
     * Starts with an empty list and field code 0, so text before any recognised child element is
     * ignored.
     */
    public FontDirectoryHandler()
    {
        entries = new LinkedList();
        currentField = 0;
    }

    /**
     * Text is kept only for codes 1 to 4; code 5 (size) and code 0 match no case, so their text is
     * discarded. Codes 1 to 4 write into currentEntry, so those elements must sit inside a font
     * element, where currentEntry is non-null.
     */
    public void characters(char c[], int start, int length)
    {
        String str = new String(c, start, length);
        switch(currentField)
        {
        case 1:
            currentEntry.name = str;
            break;

        case 2:
            currentEntry.filename = str;
            break;

        case 3:
            currentEntry.fontformat = str;
            break;

        case 4:
            currentEntry.style = str;
            break;
        }
    }

    public void endDocument()
    {
    }

    /**
     * Mirrors startElement. Child elements put the code back to 0, font hands the built entry to
     * the list, and fontdirectory has no effect. Any other name is passed to BDJAssert.doAssert
     * with a false condition and then ignored.
     */
    public void endElement(String namespaceURI, String localName, String rawName)
    {
        "".concat(String.valueOf(namespaceURI)).concat(" ").concat(String.valueOf(localName)).concat(" ").concat(String.valueOf(rawName));
        if(localName.equals("fontdirectory"))
            return;
        if(localName.equals("font"))
        {
            entries.add(currentEntry);
            currentEntry = null;
            return;
        }
        if(localName.equals("name"))
        {
            currentField = 0;
            return;
        }
        if(localName.equals("filename"))
        {
            currentField = 0;
            return;
        }
        if(localName.equals("fontformat"))
        {
            currentField = 0;
            return;
        }
        if(localName.equals("style"))
        {
            currentField = 0;
            return;
        }
        if(localName.equals("size"))
        {
            currentField = 0;
            return;
        } else
        {
            BDJAssert.doAssert(false, "unknown start element");
            return;
        }
    }

    public void endPrefixMapping(String prefix)
    {
    }

    public void ignorableWhitespace(char c[], int start, int length)
    {
        (new StringBuffer("")).append(String.valueOf(new String(c))).append(" ").append(start).append(" ").append(length).toString();
    }

    public void processingInstruction(String target, String data)
    {
        (new StringBuffer("")).append(String.valueOf(target)).append(" ").append(data).toString();
    }

    public void setDocumentLocator(Locator locator)
    {
        (new StringBuffer("")).append(String.valueOf(locator)).toString();
    }

    public void skippedEntity(String name)
    {
        (new StringBuffer("")).append(name).toString();
    }

    public void startDocument()
    {
    }

    /**
     * Dispatches on localName. A font start replaces currentEntry with a fresh entry, so an entry
     * left unclosed is dropped; each field element sets the code that characters reads.
     */
    public void startElement(String namespaceURI, String localName, String rawName, Attributes atts)
    {
        "".concat(String.valueOf(namespaceURI)).concat(" ").concat(String.valueOf(localName)).concat(" ").concat(String.valueOf(rawName)).concat(" ").concat(String.valueOf(atts));
        if(localName.equals("fontdirectory"))
            return;
        if(localName.equals("font"))
        {
            currentEntry = new FontIndexEntry();
            return;
        }
        if(localName.equals("name"))
        {
            currentField = 1;
            return;
        }
        if(localName.equals("filename"))
        {
            currentField = 2;
            return;
        }
        if(localName.equals("fontformat"))
        {
            currentField = 3;
            return;
        }
        if(localName.equals("style"))
        {
            currentField = 4;
            return;
        }
        if(localName.equals("size"))
        {
            currentField = 5;
            return;
        } else
        {
            BDJAssert.doAssert(false, "unknown start element");
            return;
        }
    }

    public void startPrefixMapping(String prefix, String uri)
    {
        (new StringBuffer("")).append(prefix).append(" ").append(uri).toString();
    }

    /**
     * Filled in document order, one entry for each closed font element; meant to be read after the
     * parse finishes.
     */
    public List entries;
    private int currentField;
    private FontIndexEntry currentEntry;
}
