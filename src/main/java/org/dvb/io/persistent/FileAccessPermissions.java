package org.dvb.io.persistent;

/**
 * FileAccessPermissions for the DVB persistent file system. Together with the
 * file attributes, the permissions allow realisation of read and write access.
 */
public class FileAccessPermissions {
    private boolean readApplicationAccess;
    private boolean readOrganisationAccess;
    private boolean readWorldAccess;
    private boolean writeApplicationAccess;
    private boolean writeOrganisationAccess;
	private boolean writeWorldAccess;

    /**
     * Creates this FileAccessPermissions instance from a given set of
     * permissions.
     */
	public FileAccessPermissions(boolean readWorld, boolean writeWorld, boolean readOrganisation,
            boolean writeOrganisation, boolean readApplication, boolean writeApplication) {
        // The arguments go world, organisation, application, with read before write. This is the
        // same order as the six digits of the permissions string.
        readWorldAccess = readWorld;
        writeWorldAccess = writeWorld;
        readOrganisationAccess = readOrganisation;
        writeOrganisationAccess = writeOrganisation;
        readApplicationAccess = readApplication;
        writeApplicationAccess = writeApplication;
	}

    /**
     * Returns the permissions as a string of the form 111000 with values of
     * zero or one where worldR, worldW, appDomainR, appDomainW, appR, appW
     * are the order of the digits.
     */
	public String getPermissionsString() {
        // Digit order is worldR, worldW, orgR, orgW, appR, appW. For example, read for everyone
        // and write only for the application gives "101011". The result always has exactly six
        // characters.
        StringBuffer strB = new StringBuffer("");
		if (readWorldAccess  == true) strB.append('1');
        else {
			strB.append('0');
		}
		if (writeWorldAccess == true) strB.append('1');
        else {
			strB.append('0');
		}
		if (readOrganisationAccess == true) strB.append('1');
        else {
			strB.append('0');
		}
		if (writeOrganisationAccess == true) strB.append('1');
        else {
			strB.append('0');
		}
		if (readApplicationAccess == true) strB.append('1');
        else {
			strB.append('0');
		}
		if (writeApplicationAccess == true) strB.append('1');
        else {
			strB.append('0');
		}
        return strB.toString();
	}

	/**
	 * Retrieves the application read access right.
	 *
	 * @return the application read access right.
	 */
	public boolean hasReadApplicationAccessRight() {
        return readApplicationAccess;
	}

	/**
	 * Retrieves the organisation read access right.
	 *
	 * @return the organisation read access right.
     */
	public boolean hasReadOrganisationAccessRight() {
        return readOrganisationAccess;
	}

	/**
	 * Retrieves the world read access right.
	 *
	 * @return the world read access right.
	 */
	public boolean hasReadWorldAccessRight() {
        return readWorldAccess;
			}

	/**
	 * Retrieves the application write access right.
	 *
	 * @return the application write access right.
     */
	public boolean hasWriteApplicationAccessRight() {
        return writeApplicationAccess;
	}

	/**
	 * Retrieves the organisation write access right.
	 *
	 * @return the organisation write access right.
     */
	public boolean hasWriteOrganisationAccessRight() {
        return writeOrganisationAccess;		
			}

	/**
     * Retrieves the world write access right.
     *
     * @return the world write access right.
     */
	public boolean hasWriteWorldAccessRight() {
        return writeWorldAccess;
			}

    /**
	 * Sets up the permissions for the file.
	 */
	public void setPermissions(boolean readWorld, boolean writeWorld, boolean readOrganisation,
            boolean writeOrganisation, boolean readApplication, boolean writeApplication) {
        readWorldAccess = readWorld;
        writeWorldAccess = writeWorld;
        readOrganisationAccess = readOrganisation;
        writeOrganisationAccess = writeOrganisation;
        readApplicationAccess = readApplication;
        writeApplicationAccess = writeApplication;	
	}

    /**
     * Sets up the permissions for the file from a string.
     * 
     * @param permissions The permissions string of the form 111000. For the
     * definition of the digits see the description of
     * getPermissionsString().
     */
	public void setPermissionsString(String permissions) {
        // A string of any other length is ignored and the current permissions are kept. A null
        // string throws NullPointerException.
        if (permissions.length() != 6) return;
        // Any character other than '1' counts as no access, so "1x1x11" gives the same result as
        // "101011".
        if (permissions.charAt(0) == '1') readWorldAccess  = true;
        else readWorldAccess = false;
        if (permissions.charAt(1) == '1') writeWorldAccess = true;
        else writeWorldAccess = false;
        if (permissions.charAt(2) == '1') readOrganisationAccess = true;
        else readOrganisationAccess = false;
        if (permissions.charAt(3) == '1') writeOrganisationAccess = true;
        else writeOrganisationAccess = false;
        if (permissions.charAt(4) == '1') readApplicationAccess = true;
        else readApplicationAccess = false;
        if (permissions.charAt(5) == '1') writeApplicationAccess = true;
        else writeApplicationAccess = false;
	}
}
