/*
 * Parses a manifest or a permission request file, given as bytes, and collects its contents into
 * lists and strings that the getters return. parseXMLFile runs a SAX parser with this object as
 * the handler. startElement picks the parse mode from the root element's name and records its
 * namespace and ID attributes, then creates asset and credential records and fills them from
 * attributes. characters gathers the text between tags, and endElement adds finished records to
 * their lists and stores text-valued children. The lists only grow, so parsing a second document
 * with the same instance appends to the first document's results.
 */
package com.cl.bdj.xml;

import com.cl.bdj.util.BDJTrace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for BD-J manifest and permission request files.
 */
public final class BDJXMLHandler extends DefaultHandler
{
	final static int DEFAULT_PARSE = 0;
	final static int PERMISSION_PARSE = 1; 
	private String root;
	/**
	 * Starts as the constructor's value, but startElement overwrites it once it recognizes the
	 * root element.
	 */
	private int parseMode	= DEFAULT_PARSE;
	/**
	 * Holds the text gathered since the most recent start tag, which resets it to null; an element
	 * with no text therefore leaves it null.
	 */
	private String m_sCurrentText = null;
	
	public BDJXMLHandler()
	{
		this(BDJXMLHandler.DEFAULT_PARSE);
	}
	public BDJXMLHandler(final int parseMode)
	{
		this.parseMode = parseMode;
	}
	private ArrayList	apdaCredentialList	= new ArrayList();
	private boolean	apdaPermission	= true;
	private String m_sAppID = null;
	private ArrayList	assetInfoList	= new ArrayList();
	private ArrayList	budaCredentialList	= new ArrayList();
	/**
	 * Only set to true, when a bd-bindingunitarea element allows it; otherwise it stays false.
	 */
	private boolean	budaPermission	= false;
	private ArrayList	bumfCredentialList	= new ArrayList();
	/**
	 * Holds the most recently opened asset record. It stays set after its end tag until the next
	 * start tag ending in "asset" replaces it.
	 */
	private AssetInfo	currentAsset	= null;
	private CredentialInfo	currentCredential	= null;
	private String m_sDiscID = null;
	 /**
	  * While null, startElement treats each element as a candidate root; it is set from the root's
	  * xmlns attribute that matches namePrefix.
	  */
	 private String	nameSpace	= null;
	 private String namePrefix=null;
	private String m_sOrgID = null;
	private ArrayList	progressiveInfoList	= new ArrayList();

	public final void characters(final char[] cb, final int start, final int len)
	{
		// SAX may split one text run over several calls, so the chunks are joined: "ab" then "cd"
		// gives "abcd".
		m_sCurrentText = (null == m_sCurrentText) ? new String(cb,start,len)
				: m_sCurrentText.concat(new String(cb,start,len));
	}
	public final void endElement(final String namespaceURI, final String 
			localname, final String qname)
	{
		switch(parseMode)
		{
		// normal parsing
		case DEFAULT_PARSE:
			// Asset and ProgressiveAsset both build an AssetInfo; only the closing tag's name
			// decides which list receives it.
			if(null != currentAsset)// if we are between Asset tags
			{
				if (qname.equalsIgnoreCase("Asset"))
				{
					assetInfoList.add(currentAsset);
				}
				else if (qname.equalsIgnoreCase("ProgressiveAsset"))
				{
					progressiveInfoList.add(currentAsset);
				}
			}
			if( (null != currentCredential) && qname.equalsIgnoreCase("Credential"))
			{
				// BD Managed File credential in manifest
				bumfCredentialList.add(currentCredential);
			}
			break;
			// parse Permission Request file
		case PERMISSION_PARSE:
			if(null != currentCredential)
			{
				// m_usage tells the two credential kinds apart: 1 for a binding unit area
				// credential, 0 for a persistent file credential.
				if(qname.equalsIgnoreCase("bd-bindingunitareacredential"))
				{
					currentCredential.m_usage=1;
					budaCredentialList.add(currentCredential);
				}
				else if( qname.equalsIgnoreCase("persistentfilecredential"))
				{
					currentCredential.m_usage=0;
					apdaCredentialList.add(currentCredential);
				}
				else if(qname.equalsIgnoreCase("filename"))
				{
					// Adds the text gathered since the filename start tag, which is null if the
					// element was empty; startElement has already stored its read and write
					// attributes.
					currentCredential.m_FileList.add(m_sCurrentText);
				}
				else if(qname.equalsIgnoreCase("signature"))
				{
					currentCredential.m_signature = m_sCurrentText;
				}
				else if ( qname.equalsIgnoreCase("certchainfileid"))
				{
					currentCredential.m_certchainfield = m_sCurrentText;
				}
			}
			break;
		default:
			
		}
	}
	public final ArrayList getAPDACredentialList()
	{
		return(apdaCredentialList);
	}
	public final boolean getAPDAPermission()
	{
		return (apdaPermission);
	}
	public final  String getAppID()
	{
		return (m_sAppID);
	}
	public final  ArrayList getAssetInfoList()
	{
		return(assetInfoList);
	}
	public final  ArrayList getBUDACredentialList()
	{
		return(budaCredentialList);
	}
	public final  boolean getBUDAPermission()
	{
		return(budaPermission);
	}
	public final  ArrayList getBUMFCredentialList()
	{
		return(bumfCredentialList);
	}
	
	/**
	 * @return the m_sDiscID
	 */
	public final  String getDiscID()
	{
		return m_sDiscID;
	}
	public final  String getNameSpace()
	{
		return(nameSpace);
	}
	public final  String getOrgID()
	{
		return (m_sOrgID);
	}
	public final  ArrayList getProgressiveInfoList()
	{
		return(progressiveInfoList);
	}
	public final String getRoot()
	{
		return root;
	}
	
	/**
	 * External entities and DTDs are read as empty, since a validating parser loads the external DTD
	 * whatever its features say.
	 */
	public final InputSource resolveEntity(final String publicId, final String systemId)
	{
		return new InputSource(new ByteArrayInputStream(new byte[0]));
	}

	/**
	 * Parse XML file obj_xml, storing all content in object BDJXMLHandler object.
	 * 
	 * @param obj_xml
	 */
	public final  void parseXMLFile(final byte[] obj_xml, final boolean bValidate)
	{
		try
		{
			// For null or empty input the call only logs an error and leaves any earlier results
			// unchanged.
			if((null == obj_xml) ||(0 == obj_xml.length))
			{
				BDJTrace.error("Input data is null");
			}
			else
			{
			
				SAXParserFactory factory  	= SAXParserFactory.newInstance();
				
				factory.setValidating(bValidate);
				// external general entities are not resolved
				try
				{
					// If the parser does not support this feature, the exception is printed and
					// parsing goes on with the parser's default.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				SAXParser parser 			= factory.newSAXParser();
				// Each callback below runs on this object. Exceptions are printed and not
				// rethrown, so the getters return whatever was collected before a failure.
				parser.parse(new ByteArrayInputStream(obj_xml), this);
			}
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	
	}
	public final void startElement(final String namespaceURI, final String localname, final String qname,
			final Attributes attributes)
	{
		// the root element is read first and sets the namespace
		m_sCurrentText = null;

		// Root detection is case-insensitive and keeps the text before the suffix as the prefix,
		// so "bdj:manifest" selects DEFAULT_PARSE with prefix "bdj". Elements that come before a
		// recognized root are ignored.
		if (null == nameSpace)
		{
			if ( qname.toLowerCase().endsWith(":permissionrequestfile"))
			{
				parseMode = PERMISSION_PARSE;
				namePrefix = qname.substring(0, qname.lastIndexOf(":permissionrequestfile"));
			}
			else if ( qname.toLowerCase().endsWith(":manifest"))
			{
				parseMode = DEFAULT_PARSE;
				namePrefix = qname.substring(0, qname.lastIndexOf(":manifest"));
			}
			else
			{
				return;
			}
			root = qname.toLowerCase();
			for(int i = 0; i < attributes.getLength(); i++)
			{
				// With prefix "bdj", an attribute named "xmlns:bdj" supplies the namespace URI.
				if ( attributes.getQName( i).toLowerCase().startsWith( new StringBuffer( "xmlns:").append( namePrefix).toString()))
				{
					nameSpace = attributes.getValue( i);
				}
				else if ( attributes.getQName( i).equalsIgnoreCase("orgid"))
				{
					m_sOrgID = attributes.getValue(i);
				}
				else if ( attributes.getQName( i).equalsIgnoreCase( "appid"))
				{
					m_sAppID = attributes.getValue(i);
				}
				else if ( attributes.getQName( i).equalsIgnoreCase( "discID"))
				{
					m_sDiscID = attributes.getValue(i);
				}
			}
		}
		else
		{
			// "Credential", "bd-bindingunitareacredential" and "persistentfilecredential" all end
			// in "credential", so each of them starts a fresh CredentialInfo. "Asset" and
			// "ProgressiveAsset" end in "asset" and start a fresh AssetInfo.
			if ( qname.toLowerCase().endsWith( "credential") )
			{
				currentCredential = new CredentialInfo();
			}
			else if ( qname.toLowerCase().endsWith( "asset") )
			{
				currentAsset = new AssetInfo();
			}
			switch(parseMode)
			{
			//normal parsing
			case DEFAULT_PARSE:
				// storing values from Asset or ProgressiveAsset
				if(null !=currentAsset)// we are between Asset tags
				{
					if (qname.equalsIgnoreCase("Asset") || qname.equalsIgnoreCase("ProgressiveAsset"))
					{
						for(int i = 0; i < attributes.getLength(); i++)
						{
							final String att = attributes.getQName(i);

							if(att.equalsIgnoreCase("VPFilename"))
							{
								currentAsset.m_VPFilename = attributes.getValue(i);
							}
							else if(att.equalsIgnoreCase("credentialID"))
							{
								// The first two characters are expected to be "0x", so "0x1A" is
								// cut to "1A" and read as hex 26.
								currentAsset.m_CredentialID = Integer.parseInt(
										attributes.getValue(i).substring(2), 16); // "0x"
							}
							else if(att.equalsIgnoreCase("digestAlgorithm"))
							{
								currentAsset.m_DigestAlgorithm = attributes.getValue(i);
							}
							else if(att.equalsIgnoreCase("digestValue"))
							{
								currentAsset.m_DigestValue = attributes.getValue(i);
							}
						}
					}
					else if(qname.equalsIgnoreCase("BUDAFile"))
					{
						// Takes the first attribute, whatever its name.
						currentAsset.m_BUDAFile = attributes.getValue(0);
					}
				}
				if( (null != currentCredential) && qname.equalsIgnoreCase("Credential"))
				{
					for(int i = 0; i < attributes.getLength(); i++)
					{
						final String att = attributes.getQName(i);
						if(att.equalsIgnoreCase("ID"))
						{
							currentCredential.m_credentialID = Integer.
							parseInt( attributes.getValue(i).substring(2), 16);
						}
						else if(att.equalsIgnoreCase("grantorHash"))
						{
							currentCredential.m_grantorHash = attributes.getValue(i);
						}
					}
				}
				break;
				//parse Permission Request file
			case PERMISSION_PARSE:
				if(qname.equalsIgnoreCase("bd-bindingunitarea"))
				{
					// getValue(0) returns null when there are no attributes, so an absent, empty
					// or "true" first attribute grants the permission.
					String attValue = attributes.getValue(0);
					if( null == attValue || attValue.equals("")||
							attValue.equalsIgnoreCase("true") )
					{
						budaPermission = true;
					}
				}
				
				if(null !=currentCredential)
				{
					if(qname.equalsIgnoreCase("grantoridentifier"))
					{
						// The hex value is parsed as a long and then narrowed to int, so every
						// 32-bit value fits. For example, "0xFFFFFFFF" gives 4294967295, which is
						// stored as -1.
						currentCredential.m_grantorid = 
							(int) Long.parseLong( attributes.getValue(0).substring(2), 16);	// "0x"
					}
					else if(qname.equalsIgnoreCase("expirationdate"))
					{
						currentCredential.m_expirationdate = attributes.getValue(0);
					}
					else if(qname.equalsIgnoreCase("filename"))
					{
						// Each read or write attribute adds its value to the matching list, so
						// these lists grow with every filename element of the credential.
						for(int i = 0; i < attributes.getLength(); i++)
						{
							final String att = attributes.getQName(i);
							if(att.equalsIgnoreCase("read"))
							{
								currentCredential.m_ReadPermList.add((attributes.getValue(i)));
							}
							else if(att.equalsIgnoreCase("write"))
							{
								currentCredential.m_WritePermList.add((attributes.getValue(i)));
							}
						}
					}
				}
				break;
			default:
			}
		}
	}
}
