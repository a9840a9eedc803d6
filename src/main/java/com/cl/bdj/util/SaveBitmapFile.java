/*
 * Writes an Image to a file as an uncompressed 24-bit bitmap. saveBitmap opens the file, and
 * grabPixels then copies the pixels and sets width, height and the sizes. writeFileHeader and
 * writeInfoHeader emit those values, and writePixelRows appends the pixel data. All four steps
 * share the output stream field, so they must run in that order. Failures are printed and the file
 * is closed either way, which can leave a partial file behind.
 */
package com.cl.bdj.util;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;

public class SaveBitmapFile
{

    private int dataOffset;
    private int reserved1;
    private int reserved2;
    private int fileSize;
    private byte[] signature;
    private int bitsPerPixel;
    private int compression;
    private int xPixelsPerMeter;
    private int yPixelsPerMeter;
    private int height;
    private int planes;
    private int infoHeaderSize;
    private int imageSize;
    private int pixels[];
    private int width;
    private int colorsUsed;
    private int importantColors;
    private FileOutputStream output;

    public SaveBitmapFile()
    {
        // 54 is the 14-byte file header plus the 40-byte info header, so pixel data starts right
        // after them.
        dataOffset = 54;
        reserved1 = 0;
        reserved2 = 0;
        fileSize = 0;
        int i = 66;
        int j = 77;
        signature = (new byte[] {
            (byte)i, (byte)j
        });
        bitsPerPixel = 24;
        compression = 0;
        xPixelsPerMeter = 0;
        yPixelsPerMeter = 0;
        height = 0;
        planes = 1;
        infoHeaderSize = 40;
        imageSize = 0x30000;
        width = 0;
        colorsUsed = 0;
        importantColors = 0;
    }

    /**
     * The width and height arguments choose the area grabbed from the image's top-left corner;
     * they are not read from the image.
     */
    public void saveBitmap(String filename, Image image, int width, int height)
    {
        try
        {
            output = new FileOutputStream(filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        try
        {
            grabPixels(image, width, height);
            writeFileHeader();
            writeInfoHeader();
            writePixelRows();
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
        }
        try
        {
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Grabs width*height pixels in the default RGB model, one int per pixel, row by row from the
     * top; an interrupted grab returns false before any size is set.
     */
    private boolean grabPixels(Image image, int width, int height)
    {
        pixels = new int[width * height];
        PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try
        {
            pixelgrabber.grabPixels();
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
            return false;
        }
        // Worked example for width 5 and height 2: each row holds 15 bytes and is padded by (4 -
        // 15 % 4) % 4 = 1 to 16. That gives imageSize = 30 + 2 = 32 and fileSize = 32 + 14 + 40 =
        // 86. The outer % 4 makes the pad 0 when a row is already a multiple of 4.
        imageSize = width * height * 3 + (4 - width * 3 % 4) % 4 * height;
        fileSize = (imageSize + 14) + 40;
        this.width = width;
        this.height = height;
        return true;
    }

    /**
     * Little-endian order: 54 becomes the bytes 54, 0, 0, 0.
     */
    private static byte[] intToBytes(int i)
    {
        byte bytes[] = new byte[4];
        bytes[0] = (byte)i;
        bytes[1] = (byte)(i >> 8);
        bytes[2] = (byte)(i >> 16);
        bytes[3] = (byte)(i >>> 24);
        return bytes;
    }

    /**
     * Little-endian low 16 bits; any higher bits are dropped.
     */
    private static byte[] shortToBytes(int i)
    {
        byte bytes[] = new byte[2];
        bytes[0] = (byte)i;
        bytes[1] = (byte)(i >> 8);
        return bytes;
    }

    // Writes the pixels bottom-up as BGR triplets, padding each row to a multiple of 4 bytes.
    private void writePixelRows()
    {
        int totalPadding = 0;
        byte rgb[] = new byte[3];
        // The loop runs width*height times, once for each pixel the image holds.
        int count = width * height;
        // For width 2, a row is 6 bytes and padding is 2. A row that is already a multiple of 4
        // gives 4, which is reset to 0.
        int padding = 4 - width * 3 % 4;
        if (padding == 4)
            padding = 0;
        int column = 1;
        int rowStart;
        // Starts at the first pixel of the bottom row. At each row end, index moves to rowStart -
        // 1 so that the increment below lands on the first pixel of the row above. Trace for width
        // 2 and height 2: indices 2, 3, then 0, 1.
        int index = rowStart = count - width;
        try
        {
            for (int y = 0; y < count; y++)
            {
                int pixel = pixels[index];
                // With default RGB ints the low byte is blue, then green, then red; the alpha byte
                // is dropped.
                rgb[0] = (byte)pixel;
                rgb[1] = (byte)(pixel >> 8);
                rgb[2] = (byte)(pixel >> 16);
                output.write(rgb);
                if (column == width)
                {
                    totalPadding += padding;
                    for (int y2 = 1; y2 <= padding; y2++)
                        output.write(0);
                    column = 1;
                    rowStart -= width;
                    index = rowStart - 1;
                } else
                {
                    column++;
                }
                index++;
            }
            fileSize += totalPadding - padding;
            imageSize += totalPadding - padding;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Emits the 14-byte file header: signature, total size, two zero reserved words and the pixel
     * data offset. It needs grabPixels to have set fileSize first.
     */
    private void writeFileHeader()
    {
        try
        {
            output.write(signature);
            output.write(intToBytes(fileSize));
            output.write(shortToBytes(0));
            output.write(shortToBytes(0));
            output.write(intToBytes(dataOffset));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Emits the 40-byte info header. A positive height tells readers the rows run bottom-up,
     * matching writePixelRows. The zero fields are compression, both resolutions, colors used and
     * important colors.
     */
    private void writeInfoHeader()
    {
        try
        {
            output.write(intToBytes(infoHeaderSize));
            output.write(intToBytes(width));
            output.write(intToBytes(height));
            output.write(shortToBytes(planes));
            output.write(shortToBytes(bitsPerPixel));
            output.write(intToBytes(0));
            output.write(intToBytes(imageSize));
            output.write(intToBytes(0));
            output.write(intToBytes(0));
            output.write(intToBytes(0));
            output.write(intToBytes(0));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
