/*
 * Mutable record for one font index entry; each public field starts with a default value.
 */
package com.cl.bdj.util;

public class FontIndexEntry
{
    public String filename = "00000.otf";

    public String fontformat = "OTF";

    public String name = "";

    public int sizeMax = 10000;

    public int sizeMin = 0;

    public String style = "PLAIN";
}
