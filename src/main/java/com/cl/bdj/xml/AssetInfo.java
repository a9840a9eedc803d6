package com.cl.bdj.xml;

/**
 * An Asset or ProgressiveAsset entry of a BD-J manifest file.
 */
public final class AssetInfo
{
	public String m_VPFilename = null;
	public int m_CredentialID = 0;
	public String m_DigestAlgorithm = null;
	public String m_DigestValue = null;
	public String m_BUDAFile = null;
}
