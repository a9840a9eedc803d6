/*
 * Static string helpers for splitting, zero padding, hex output and path tidying, plus a main that
 * self-tests split(String, char). makePathPretty splits with the token-based overload, and
 * replaceStream pads with toZeroPadString. The self-test prints any mismatch to System.err and
 * prints nothing on success.
 */
package com.cl.bdj.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class StringUtil
{

    private StringUtil()
    {
    }

    public static void main(String args[])
    {
        assertArraysEqual(split("", ','), new String[0]);
        assertArraysEqual(split("1", ','), new String[] {
            "1"
        });
        assertArraysEqual(split("12", ','), new String[] {
            "12"
        });
        assertArraysEqual(split("1,2", ','), new String[] {
            "1", "2"
        });
        assertArraysEqual(split("1,2,3", ','), new String[] {
            "1", "2", "3"
        });
        assertArraysEqual(split("ab,c", ','), new String[] {
            "ab", "c"
        });
        assertArraysEqual(split("ab,c,", ','), new String[] {
            "ab", "c"
        });
        assertArraysEqual(split("ab,c,,", ','), new String[] {
            "ab", "c", ""
        });
        assertArraysEqual(split("ab,,c,", ','), new String[] {
            "ab", "", "c"
        });
    }

    /**
     * Turns backslashes into the platform separator, drops repeated and trailing separators, trims
     * each segment, and restores one leading separator when there was one. On a system using /,
     * the input \a//b\ becomes /a//b/, then parts a and b, then /a/b. Null and empty input come
     * back unchanged.
     */
    public static String makePathPretty(String pathname)
    {
        if(null == pathname || pathname.equals(""))
        {
            return pathname;
        }
        pathname = pathname.replace('\\', File.separatorChar);
        String parts[] = split(pathname, File.separator);
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < parts.length; i++)
        {
            // A part is empty only when its segment was all whitespace; the separator after it is
            // still added.
            if(!parts[i].equals(""))
            {
                sb.append(parts[i]);
            }
            if(i != parts.length - 1)
            {
                sb.append(File.separator);
            }
        }

        if(pathname.startsWith(File.separator))
        {
            sb.insert(0, File.separator);
        }
        return sb.toString();
    }

    /**
     * Produces two lowercase hex digits per byte. A negative byte is sign-extended, so toHexString
     * gives eight digits, such as ffffff80 for -128, and substring(6) keeps 80. A byte of 10 gives
     * a, padded to 0a.
     */
    public static String BinaryToHexString(byte bytes[])
    {
        StringBuffer stringbuffer = new StringBuffer(40);
        for(int i = 0; i < bytes.length; i++)
        {
            String s = Integer.toHexString(bytes[i]);
            if(bytes[i] < 0)
            {
                s = s.substring(6);
            } else
            if(1 == s.length())
            {
                s = new StringBuffer("0").append(s).toString();
            }
            stringbuffer.append(s);
        }

        return stringbuffer.toString();
    }

    /**
     * Overwrites the three characters right after the first occurrence of substr with stream
     * padded to three digits: replaceStream("s=007x", "s=", 12) gives s=012x. substr must occur
     * with three characters after it, and a number longer than three digits has only its first
     * three copied. Char positions from indexOf index the byte array, so this holds only where
     * each character encodes to one byte.
     */
    public static String replaceStream(String str, String substr, int stream)
    {
        byte orig[] = str.getBytes();
        byte substrData[] = toZeroPadString(stream, 3).getBytes();
        int begin = str.indexOf(substr);
        for(int i = begin; i < begin + 3; i++)
        {
            orig[i + substr.length()] = substrData[i - begin];
        }

        return new String(orig);
    }

    /**
     * Counts delimiters to size the array. A trailing delimiter adds no element, but leading and
     * inner empty fields are kept. For "ab,c,," the three delimiters give three slots: ab, c and
     * the empty field between the last two commas. Empty text gives an empty array.
     */
    public static String[] split(String text, char delim)
    {
        int length = text.length();
        int resultLength = 0;
        for(int i = 0; i < length; i++)
        {
            if(text.charAt(i) == delim)
            {
                resultLength++;
            }
        }

        if(length != 0 && text.charAt(length - 1) != delim)
        {
            resultLength++;
        }
        String result[] = new String[resultLength];
        int begin = 0;
        int index = 0;
        for(int i = 0; i < length; i++)
        {
            if(text.charAt(i) == delim)
            {
                result[index++] = text.substring(begin, i);
                begin = i + 1;
            }
        }

        // Stores the text after the last delimiter; this is skipped when the text ends with a
        // delimiter, matching the count above.
        if(begin != length)
        {
            result[index] = text.substring(begin, length);
        }
        return result;
    }

    /**
     * StringTokenizer treats each character of delim as a separator and skips empty tokens. Unlike
     * the char overload, no empty fields appear, except where a token of only whitespace is made
     * empty by trim.
     */
    public static String[] split(String rawdata, String delim)
    {
        StringTokenizer st = new StringTokenizer(rawdata, delim);
        List tokens = new ArrayList();
        while(st.hasMoreElements())
        {
            tokens.add(st.nextToken().trim());
        }
        return (String[])tokens.toArray(new String[0]);
    }

    public static String toZeroPadString(int n, int numDigits)
    {
        return toZeroPadString(Integer.toString(n), numDigits);
    }

    /**
     * Pads on the left and never truncates: 7 with 3 digits gives 007, 1234 stays 1234, and -5
     * gives 0-5.
     */
    public static String toZeroPadString(String str, int numDigits)
    {
        int numPad = numDigits - str.length();
        String fin = str;
        for(; numPad > 0; numPad--)
        {
            fin = new StringBuffer("0").append(fin).toString();
        }

        return fin;
    }

    /**
     * Reports the first difference, in length or in an element, prints both arrays and returns
     * without throwing.
     */
    private static void assertArraysEqual(String a[], String b[])
    {
        if(a.length != b.length)
        {
            System.err.println("lengths are not equal");
            printArray(a);
            printArray(b);
            return;
        }
        for(int i = 0; i < a.length; i++)
        {
            if(!a[i].equals(b[i]))
            {
                System.err.println(new StringBuffer("elements ").append(i).append(" are not equal").toString());
                printArray(a);
                printArray(b);
                return;
            }
        }

    }

    private static void printArray(String a[])
    {
        System.err.println("String Array:");
        for(int i = 0; i < a.length; i++)
        {
            System.err.println(new StringBuffer("[").append(i).append("] ").append(a[i]).toString());
        }

    }
}
