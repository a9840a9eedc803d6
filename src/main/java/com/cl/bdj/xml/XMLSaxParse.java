/*
 * Parses a permission XML stream in the constructor and fills m_oXMLInformation with flags and
 * lists as SAX callbacks arrive. startElement sets boolean permissions from attributes and raises
 * the phonenumber, network and host flags. characters consumes the text of those elements, and
 * endElement clears the flags. Host text becomes SocketPermission objects that are collected
 * lazily into one PermissionCollection. Phone number text is appended to a list, with an empty
 * string for an empty element. Parse errors are printed rather than thrown, so the result keeps
 * whatever was set before a failure.
 */
package com.cl.bdj.xml;

import java.io.InputStream;
import java.net.SocketPermission;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class XMLSaxParse implements ContentHandler {
	/**
	 * Filled field by field during the parse and complete once the constructor returns.
	 */
	public XMLInformation m_oXMLInformation = new XMLInformation();
	/**
	 * Set by a host start tag and cleared after the first text chunk that follows it inside
	 * network, so only that chunk becomes a permission.
	 */
	private boolean hostPending = false;

	/**
	 * Lets endElement add an empty entry when a phonenumber element had no text at all.
	 */
	private boolean phoneNumberHasText = false;;

	/**
	 * True between network start and end tags; host text outside a network element is ignored.
	 */
	private boolean inNetwork = false;

	// 当前是否正在处理phoneNumber
	private boolean inPhoneNumber = false;

	/**
	 * Action list for the next SocketPermission; keeps an earlier host element's value when a
	 * later host has no action attribute.
	 */
	private String hostAction;

	/**
	 * Runs the whole parse before returning, and no exception reaches the caller.
	 */
	public XMLSaxParse(InputStream i_oInputStream) {
		SAXParser aSAXParser = new SAXParser();
		try {
			// If one setFeature call throws, the calls after it in this block are skipped, but
			// parsing still goes ahead.
			aSAXParser.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			// external entities are not resolved
			aSAXParser.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			aSAXParser.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (SAXNotRecognizedException i_oException) {
			i_oException.printStackTrace();
		} catch (SAXNotSupportedException i_oException) {
			i_oException.printStackTrace();
		}

		InputSource aInputSource = new InputSource(i_oInputStream);

		aSAXParser.setContentHandler(this);
		try {
			// Title selection defaults to allowed; a servicesel element with value false can turn
			// it off during the parse.
			m_oXMLInformation.m_bCanSelectTitle = true;
			// Any failure stops the parse here and is only printed, including the SAXException for
			// a bad tuning or servicesel value; fields set before it stay set.
			aSAXParser.parse(aInputSource);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Can be called several times for one text node, and each call is handled on its own.
	 */
	public void characters(char[] ch, int start, int length) {
		String chars = new String(ch, start, length);
		if (null != chars)
		{
			if (true == inPhoneNumber) {
				// Each chunk is appended as a separate list entry.
				m_oXMLInformation.m_PhoneNumber.add(chars);

				phoneNumberHasText = true;
				return;
			} else if ((true == hostPending) && (true == inNetwork)) {

				try {
					// The host text is the permission target and hostAction its actions; for
					// example, text localhost:8080 with action connect allows connecting to that
					// port.
					SocketPermission permission = new SocketPermission(chars,
							hostAction);
					if (null == m_oXMLInformation.m_networkPermission) // create
					// the
					// permissionCollection
					// lazily.
					{
						// The collection comes from the first permission, so every later host is
						// added to that same collection.
						m_oXMLInformation.m_networkPermission = permission
								.newPermissionCollection();
					}

					m_oXMLInformation.m_networkPermission.add(permission);

				} catch (IllegalArgumentException e) {
					// A malformed target or action is printed and skipped, and hostPending is
					// still cleared below.
					e.printStackTrace();
				}
				hostPending = false;
			}
		}
	}

	public void endDocument() {
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("network")) {
			inNetwork = false;
		} else if (localName.equals("phonenumber")) {
			if (inPhoneNumber) // no text inside the phonenumber element
				if (!phoneNumberHasText) {
					// The empty string still gives the element its own entry in the list.
					m_oXMLInformation.m_PhoneNumber.add("");
				}
			inPhoneNumber = false;
		}
	}

	public void endPrefixMapping(String prefix) {

	}

	public void ignorableWhitespace(char[] ch, int start, int length) {

	}

	public void processingInstruction(String target, String data) {

	}

	public void setDocumentLocator(Locator locator) {

	}

	public void skippedEntity(String name) {

	}

	public void startDocument() {

	}

	/**
	 * Throws SAXException only for tuning or servicesel values other than true or false. Other
	 * elements ignore unknown values or treat them as true.
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		int length = atts.getLength();
		// Each attribute overwrites the flag, so the last one decides. value="false" alone gives
		// false, but value="false" followed by any other attribute gives true.
		if (localName.equals("file"))
		{
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				if (attName.equals("value")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						m_oXMLInformation.m_bCanAccessFile = true;
					else if (sValue.equals("false"))
						m_oXMLInformation.m_bCanAccessFile = false;
					else
						m_oXMLInformation.m_bCanAccessFile = true;
				} else
					m_oXMLInformation.m_bCanAccessFile = true;

			}
			// if no attribute has been set, treat as true
			if (0 == length)
				m_oXMLInformation.m_bCanAccessFile = true;
			return;
		} else if (localName.equals("capermission")) // must have child element.
		{
			return;
		} else if (localName.equals("casystemid"))
		{
			CASystemId oCASystemId = new CASystemId();
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				if (attName.equals("entitlementquery")) {
					String sValue = atts.getValue(count);

				} else if (attName.equals("id")) {
					String sValue = atts.getValue(count);

				} else if (attName.equals("mmi")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						;
					else if (sValue.equals("false"))
						;

				} else if (attName.equals("messagepassing")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						;
					else if (sValue.equals("false"))
						;

				} else if (attName.equals("buy")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						;
					else if (sValue.equals("false"))
						;

				}
			}
			m_oXMLInformation.m_CaSystemId.add(oCASystemId);

		} else if (localName.equals("applifecyclecontrol"))
		{
			// A value other than true or false leaves the flag unchanged; only an element with no
			// attributes forces it to true.
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				if (attName.equals("value")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						m_oXMLInformation.m_bCanControlAppLifeCycle = true;
					else if (sValue.equals("false"))
						m_oXMLInformation.m_bCanControlAppLifeCycle = false;

				}
			}

			if (0 == length)
				m_oXMLInformation.m_bCanControlAppLifeCycle = true;

			return;
		} else if (localName.equals("defaultisp")) // no attribute &
		// child.
		{
			// The element's presence alone sets the flag; its attributes and content are not read.
			m_oXMLInformation.m_bHasDefaultISP = true;
			return;

		} else if (localName.equals("phonenumber")) {
			inPhoneNumber = true; // 标记开始处理phonenumber
			// Reset for each element so that text in an earlier phonenumber cannot hide an empty
			// one.
			phoneNumberHasText = false;
			return;
		} else if (localName.equals("tuning")) {
			// An unknown value aborts the whole parse, and an element without a value attribute
			// leaves the flag as it was.
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				if (attName.equals("value")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						m_oXMLInformation.m_bCanTuning = true;
					else if (sValue.equals("false"))
						m_oXMLInformation.m_bCanTuning = false;
					else
						throw new SAXException("tuning value is incorrect");

				}
			}
		} else if (localName.equals("servicesel")) {
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				if (attName.equals("value")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						m_oXMLInformation.m_bCanSelectTitle = true;
					else if (sValue.equals("false"))
						m_oXMLInformation.m_bCanSelectTitle = false;
					else
						throw new SAXException("servicesel value is incorrect");

				}
			}

		} else if (localName.equals("userpreferences")) {
			// Read and write are independent; a missing attribute or a value other than true or
			// false leaves that flag as it was.
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				String value = atts.getValue(count);
				if (attName.equals("read")) {

					if (value.equals("true"))
						m_oXMLInformation.m_bCanReadPreference = true;
					else if (value.equals("false"))
						m_oXMLInformation.m_bCanReadPreference = false;

				} else if (attName.equals("write")) {
					if (value.equals("true"))
						m_oXMLInformation.m_bCanWritePreference = true;
					else if (value.equals("false"))
						m_oXMLInformation.m_bCanWritePreference = false;

				}
			}

		} else if (localName.equals("network")) // no attribute & child.
		{
			inNetwork = true;
			return;

		} else if (localName.equals("host"))
		{
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				String value = atts.getValue(count);
				if (attName.equals("action")) {
					hostAction = value;
				}
				// Raised only inside the loop, so a host tag with no attributes leaves hostPending
				// as it was.
				hostPending = true; // value is found in characters
			}

			return;

		} else if (localName.equals("dripfeed")) {
			// Unlike applifecyclecontrol and bd-vfs, an element with no attributes leaves this
			// flag unchanged.
			for (int count = 0; count < length; count++) {

				String attName = atts.getQName(count);
				String sValue;
				if (attName.equals("value")) {
					sValue = atts.getValue(count);
					if (sValue.equals("true"))
						m_oXMLInformation.m_bCanDripFeed = true;
					else if (sValue.equals("false"))
						m_oXMLInformation.m_bCanDripFeed = false;
				}
			}

		} else if (localName.equals("bd-vfs"))
		{
			for (int count = 0; count < length; count++) {
				String attName = atts.getQName(count);
				if (attName.equals("value")) {
					String sValue = atts.getValue(count);
					if (sValue.equals("true"))
						m_oXMLInformation.m_bCanUseVFS = true;
					else if (sValue.equals("false"))
						m_oXMLInformation.m_bCanUseVFS = false;

				}
			}
			// As with file and applifecyclecontrol, an element with no attributes counts as true.
			if (0 == length)
				m_oXMLInformation.m_bCanUseVFS = true;
		}

	}

	public void startPrefixMapping(String prefix, String uri) {
	}

}
