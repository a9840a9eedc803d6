package javax.media;

import java.util.Vector;

/**
 * Holds the package prefixes Manager searches for protocol DataSources and content Handlers.
 * This player's own handlers live under com.cl.bdj.
 */
public class PackageManager {

	private static Vector protocolPrefixList = defaultList();
	private static Vector contentPrefixList = defaultList();

	private static Vector defaultList() {
		Vector prefixes = new Vector();
		prefixes.addElement("com.cl.bdj");
		return prefixes;
	}

	public static synchronized Vector getProtocolPrefixList() {
		// Returns the live vector, so changing it changes the search list.
		return protocolPrefixList;
	}

	public static synchronized void setProtocolPrefixList(Vector list) {
		// Stores a copy, so later changes to the caller's vector have no effect. A null list
		// throws NullPointerException.
		protocolPrefixList = (Vector) list.clone();
	}

	public static synchronized Vector getContentPrefixList() {
		return contentPrefixList;
	}

	/**
	 * Same rule as the protocol list: the caller's vector is copied.
	 */
	public static synchronized void setContentPrefixList(Vector list) {
		contentPrefixList = (Vector) list.clone();
	}
}
