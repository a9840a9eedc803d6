package com.cl.bdj.jar;

import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

/**
 * The class is used for reading the issuer and serial number in certificate,
 * 
 */
public class IssuerAndSerialNumber extends DERReader
{
  protected byte[] m_IssuerAndSerialNumber = null;
  protected X500Principal m_Issuer = null;
  protected BigInteger m_SerialNumber = null;

  /**
   * Constructor
   * 
   * @param byIssuerAndSerial
   */
  public IssuerAndSerialNumber(byte[] byIssuerAndSerial)
  {
    m_IssuerAndSerialNumber = byIssuerAndSerial;
    // The issuer comes from the first SEQUENCE. The serial INTEGER is then read from the same
    // stream after it.
    m_Issuer = new X500Principal(read(m_IssuerAndSerialNumber, 16));
    // BigInteger reads two's complement, e.g. bytes 0x00 0x80 give 128.
    m_SerialNumber = new BigInteger(read(2));
  }

  /**
   * Get the issuer of a certificate
   * 
   * @return the issuer of a certificate
   */
  public X500Principal getIssuer()
  {
    return m_Issuer;
  }

  /**
   * Get the serial number from a certificate
   * 
   * @return the serial number
   */
  public BigInteger getSerialNumber()
  {
    return m_SerialNumber;
  }
}
