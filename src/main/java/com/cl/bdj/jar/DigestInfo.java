package com.cl.bdj.jar;

import java.io.IOException;

/**
 * the class is used for reading a structure in pcks#7
 */
public class DigestInfo extends DERReader
{
  protected AlgorithmIdentifier m_DigestAlgorithm = null;
  protected byte[] m_DigestInfo = null;
  protected byte[] m_Digest = null;

  /**
   * DigestInfo constructor
   * 
   * @param encoded
   */
  public DigestInfo(byte[] encoded) throws IOException
  {
    super(encoded);
    // read(m_DigestInfo, 16) switches the stream to the DigestInfo contents. read(4) then finds
    // the digest octet string after the algorithm.
    m_DigestInfo = read(16);
    m_DigestAlgorithm = new AlgorithmIdentifier();
    m_DigestAlgorithm.decode(read(m_DigestInfo, 16));
    m_Digest = read(4);
  }

  /**
   * Get digest content
   * 
   * @return digest content
   */
  public byte[] getDigest()
  {
    return m_Digest;
  }

  /**
   * Get digest algorithm
   * 
   * @return digest algorithm
   */
  public AlgorithmIdentifier getDigestAlgorithm()
  {
    return m_DigestAlgorithm;
  }
}
