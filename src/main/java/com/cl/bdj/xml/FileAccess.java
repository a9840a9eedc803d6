package com.cl.bdj.xml;

/**
 * A file path named by a permission list.
 */
public final class FileAccess
{
	public String m_szFilePath = null;
}
