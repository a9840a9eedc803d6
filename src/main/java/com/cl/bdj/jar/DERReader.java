package com.cl.bdj.jar;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * the class is used for reading DER-encoded data
 * 
 */
public class DERReader implements DER
{
  protected byte[] m_Encoded;
  protected ByteArrayInputStream in = null;

  /**
   * Default Constructor
   */
  public DERReader()
  {
    m_Encoded = null;
    in = null;
  }

  /**
   * Constructor
   * 
   * @param encoded
   */
  public DERReader(byte[] encoded)
  {
    m_Encoded = null;
    in = new ByteArrayInputStream(encoded);
  }

  /**
   * Constructor
   * 
   * @param fileName
   * @throws IOException
   */
  public DERReader(String fileName) throws IOException
  {
    m_Encoded = null;

    FileInputStream fileInputStream = new FileInputStream(fileName);
    m_Encoded = new byte[fileInputStream.available()];
    fileInputStream.read(m_Encoded);
    fileInputStream.close();

    in = new ByteArrayInputStream(m_Encoded);
  }

  /**
   * read encoded data
   * 
   * @return data read
   */
  public byte[] read(byte[] encoded, int tag)
  {
    in = new ByteArrayInputStream(encoded);
    return read(tag);
  }

  /**
   * read encoded data
   * 
   * @return data read
   */
  public byte[] read(int tag)
  {
    byte[] byTemp = null;
    int t, l = 0;
    
    try
    {
      while (-1 != (t = in.read()))
      {
        // tag numbers are ASN.1 universal tags; 0 is the [0] content of a ContentInfo
        if (tag == (t & 0x1F)){
          l = readLength();
          switch (tag)
          {
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
            case 16:
              checkContentLength(l);
              byTemp = new byte[l];       
              in.read(byTemp);
              break;
              
            case 17:
              byTemp = new byte[1];
              byTemp[0] = (byte)l;
              break;
              
            case 3:
              if(0 != l){
                checkContentLength(l);
                byTemp = new byte[l];
                in.read(byTemp);
                
                byte[] truncatedTempByTemp =  new byte[l-1]; //bit string: the first byte holds the number of unused bits
                System.arraycopy(byTemp , 1, truncatedTempByTemp, 0, truncatedTempByTemp.length);
              
                byTemp = truncatedTempByTemp;
              }          
              break;
              
            default:
          }
        }
        
        if (null != byTemp)
          break;
      }
    } catch (IOException e)
    {
      throw sneakyThrow(e);
    }
    
    return byTemp;
  }

  /**
   * read length of contents of a certain data
   * 
   * @return length of contents
   */
  protected int readLength() throws IOException
  {
    int lengthTag = in.read();// Get length field
    if (-1 == lengthTag)
      throw new EOFException();
    // If bit 8 of first length byte is 0,
    // length equals first length byte
    if ((lengthTag & 0x80) == 0)
    {
      return lengthTag;
    }

    // If bit 8 of first length byte is 1,
    // subsequent bytes carry the length value.
    int l = 0;

    lengthTag = lengthTag & 0x7F;
    // If lengthTag =0x80, it is 'Indefinite form' (complex calculating form).
    if (0x00 == lengthTag)
      l = Integer.parseInt("-1");
    else if ((lengthTag >= 0x01) && (lengthTag <= 0x04))
    {
      do
      {
        l <<= 8;// Shift up 8 bits
        l += (0xFF & in.read());// Add next byte
      } while (--lengthTag > 0);
    } else
    {
      throw new IOException("getLength(): lengthTag=" + lengthTag + ", "
          + ((lengthTag < 0) ? "incorrect DER encoding." : "too big."));
    }

    return l;
  }

  /**
   * Make sure a definite content length fits in the remaining encoded data
   * 
   * @param l content length
   * @throws IOException if the length is indefinite or exceeds the data left
   */
  private void checkContentLength(int l) throws IOException
  {
    if ((l < 0) || (l > in.available()))
    {
      throw new IOException("getLength(): length=" + l + ", incorrect DER encoding.");
    }
  }

  /**
   * Rethrows a checked exception without declaring it, so read keeps its
   * unchecked signature
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
