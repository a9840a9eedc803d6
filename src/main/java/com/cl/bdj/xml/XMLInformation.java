/*
 * Every boolean starts false, the phone-number and CA system id lists start empty, and the network
 * permission collection starts null until it is set.
 */
package com.cl.bdj.xml;

import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.List;

/**
 * Permissions granted by an application's permission request file, as XMLSaxParse reads them.
 */
public class XMLInformation {
	public boolean m_bCanAccessFile = false;
	public boolean m_bCanControlAppLifeCycle = false;
	public boolean m_bHasDefaultISP = false;
	public boolean m_bCanTuning = false;
	public boolean m_bCanSelectTitle = false;
	public boolean m_bCanReadPreference = false;
	public boolean m_bCanWritePreference = false;
	public boolean m_bCanDripFeed = false;
	public boolean m_bCanUseVFS = false;
	public List m_PhoneNumber = new ArrayList();
	public List m_CaSystemId = new ArrayList();
	public PermissionCollection m_networkPermission = null;
}
