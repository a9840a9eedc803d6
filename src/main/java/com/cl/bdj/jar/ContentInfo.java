package com.cl.bdj.jar;

import java.io.IOException;

import sun.security.util.DerInputStream;
import sun.security.util.ObjectIdentifier;

/**
 * the class is contentinfo used as DERReader for a structure in pcks#7
 */
public class ContentInfo extends DERReader
{
  protected ObjectIdentifier m_Type = null;
  protected byte[] m_Any = null;

  /**
   * ContentInfo constructor
   * @param encoded
   */
  public ContentInfo(byte[] encoded) throws IOException
  {
    m_Any = read(encoded, 0);
    // The content type is parsed separately from the start of the encoding with the JDK DER
    // reader.
    m_Type = new DerInputStream(encoded).getOID();
  }

  /**
   * Get the object identifier
   * @return ObjectIdentifier of the contentinfo
   */
  public ObjectIdentifier getType()
  {
    return m_Type;
  }
}
