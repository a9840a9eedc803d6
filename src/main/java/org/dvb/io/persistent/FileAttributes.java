package org.dvb.io.persistent;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.jar.BDJSecurityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.dvb.application.AppID;

/**
 * FileAttributes for the DVB persistent file system. Together with the file
 * access permissions, the attributes allow realisation of read and write access.
 */
public class FileAttributes {
    private Date expirationDate;
    private AppID owner;
    private FileAccessPermissions permissions;
    private int priority;

    public static final int PRIORITY_HIGH = 3;
    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;

    /// Retrieves the file attributes for a file or a directory.
    /// The attributes are read from the attributes file. If the attributes
    /// were not yet set, a new file attributes object is constructed (in
    /// which the current xlet is the owner and gets read/write permissions and
    /// whose priority is low) and saved.
    public static FileAttributes getFileAttributes(File file) throws IOException {
        String path = file.getPath().replace('\\', File.separatorChar);

        if (path.equals(File.separator)) throw new SecurityException();
        if (path.startsWith(System.getProperty("dvb.persistent.root")) == false) throw new IOException();

        // Check for permissions.
        BDJSecurityManager.getInstance().checkRead(path);
        
        // Don't create an entry for a non existing file.
        if (file.exists() == false) throw new IOException();

        FileAttributes attr = null;

        // Retrieve the file attributes of this file.
        try {
            attr = getFileAttributes2(path);
        } catch (IOException ex) {
            attr = null;
        }

        // If no attributes were found, create new ones in which the current
        // xlet is the owner and gets read and write access.
        if (attr == null) {
            MainXletContext ctx = MainXletContext.getCurrentContext();
            FileAccessPermissions perm = new FileAccessPermissions(false, false, false, false, true, true);
            attr = new FileAttributes(new AppID(ctx.getOID(), ctx.getAID()), null, perm, PRIORITY_LOW);

            // Set the attributes to the file.
            setFileAttributes2(path, attr);
        }

        return attr;
    }

    /// Directory holding the attributes file of the file's organisation; i is the index of the
    /// file name's separator. Entries are keyed by the file's path below that directory.
    private static String attributesDirectory(String path, int i) {
        String root = System.getProperty("dvb.persistent.root");
        int j = path.indexOf(File.separatorChar, root.length() + 1);
        return path.substring(0, j < 0 ? i : j);
    }

    public static FileAttributes getFileAttributes2(String path) throws IOException {
        // Retrieve the name of the file.
        int i = path.lastIndexOf(File.separatorChar);
        if (i < 0) throw new IOException();

        String parentPath = attributesDirectory(path, i);
        String fileName = path.substring(parentPath.length() + 1);

        // Read the attributes of the files in this directory.
        File attrFile = new File(parentPath + File.separatorChar + "CLAPDA.attr");
        LinkedList attrLines = readAttributeLines(attrFile);

        String attrStr = null;
        Iterator it = attrLines.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            i = str.indexOf("\t");
            String fltName = str.substring(i + 1);

            // Check if the filename is equal to the requested attributes.
            if (fltName.equals(fileName)) {
                attrStr = str.substring(0, i);
                break;
            }
        }

        // No attributes found for the file.
        if (attrStr == null) throw new IOException();

        // Format of the file attributes string.
        // P: 8 digit organisation ID (hex string)
        // X: 4 digit application ID (hex string)
        // p: 6 digit permissions string
        // t: 1 digit priority indicator
        // then the expiration time in milliseconds or "null"

        // Parse the string for the attributes.
        AppID owner = new AppID((int) Long.parseLong(attrStr.substring(0, 8), 16), (int) Long.parseLong(attrStr.substring(8, 12), 16));
        FileAccessPermissions permissions = new FileAccessPermissions(false, false, false, false, true, true);
        permissions.setPermissionsString(attrStr.substring(12, 18));
        int priority = (int) Long.parseLong(attrStr.substring(18, 19));
        Date expDate = null;

        long dateStr = 0;
        if (!(attrStr.substring(19).equals("null"))) {
            // Only set the date when its value is positive.
            dateStr = Long.parseLong(attrStr.substring(19));
            if (dateStr > 0) expDate = new Date(dateStr);
        }

        // Create the new FileAttributes instance.
        FileAttributes fileAttr = new FileAttributes(owner, expDate, permissions, priority);
        return fileAttr;
    }

    /// Sets the attributes to a file or directory.
    /// If the attributes already exist, they are overwritten.
    public static void setFileAttributes(FileAttributes attr, File file) throws IOException	{
        if (file.getPath().startsWith(System.getProperty("dvb.persistent.root")) == false) throw new IOException();

        // If the owner was not set, set it up to the current xlet.
        if (attr.getOwner() == null) {
            MainXletContext ctx = MainXletContext.getCurrentContext();
            attr.setOwner(new AppID(ctx.getOID(), ctx.getAID()));
        }

        // The current application must have write access to the file.
        BDJSecurityManager.getInstance().checkWrite(file.getPath());

        setFileAttributes2(file.getPath(), attr);
    }

    public static void setFileAttributes2(String path, FileAttributes attr) throws IOException	{
        // Format of the file attributes string.
        // P: 8 digit organisation ID (hex string)
        // X: 4 digit application ID (hex string)
        // p: 6 digit permissions string
        // t: 1 digit priority indicator
        // then the expiration time in milliseconds or "null"

        StringBuffer attrStr = new StringBuffer("");

        // Write the packed ID into the string.
        String packedID = Integer.toHexString(attr.getOwner().getOID());
        for (int i = packedID.length(); i < 8; i++) attrStr.append('0');
        attrStr.append(packedID);
        packedID = Integer.toHexString(attr.getOwner().getAID());
        for (int i = packedID.length(); i < 4; i++) attrStr.append('0');
        attrStr.append(packedID);

        attrStr.append(attr.getPermissions().getPermissionsString());
        attrStr.append(Integer.toString(attr.getPriority()));

        // Write "null" if no expiration date was specified.
        if (attr.getExpirationDate() == null) attrStr.append("null");
        else attrStr.append(Long.toString(attr.getExpirationDate().getTime()));

        // Retrieve the name of the file.
        int i = path.lastIndexOf(File.separatorChar);
        if (i < 0) throw new IOException();

        String parentPath = attributesDirectory(path, i);
        String fileName = path.substring(parentPath.length() + 1);
        attrStr.append("\t");
        attrStr.append(fileName);

        // Retrieve the file attributes of this file.
        File attrFile = new File(parentPath + File.separatorChar + "CLAPDA.attr");
        LinkedList attrLines = readAttributeLines(attrFile);

        // Search if the file is already in the list.
        Iterator it = attrLines.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            i = str.indexOf("\t") + 1;
            String fltName = str.substring(i);

            // Delete the attribute if the filename is equal to the requested attributes.
            // The attribute is removed, so that the new value can be added.
            if (fltName.equals(fileName)) {
                it.remove();
                break;
            }
        }

        // Add the new attributes to the list.
        attrLines.add(attrStr.toString());

        // Write the new values to the disk.
        writeAttributeLines(attrFile, attrLines);
    }

    private static LinkedList readAttributeLines(File attrFile) throws IOException {
        LinkedList attrList = new LinkedList();
		BDJSecurityManager sm = BDJSecurityManager.getInstance();

        // Construct a reader.
        BufferedReader bufferedReader = null;

        // Allow middleware file access.
		sm.enterMiddleWare();
        try {
            // Check if the file exists.
            if (attrFile.exists()) 	bufferedReader = new BufferedReader(new FileReader(attrFile));
            
            // Read each line if there is a line.
            if (bufferedReader != null) {
                String line = bufferedReader.readLine();
                while (line != null) {
                    attrList.add(line);
                    line = bufferedReader.readLine();
                }
                bufferedReader.close();
            }
		} catch (IOException finNoe) {
            throw new IOException();
		} finally {
			sm.leaveMiddleWare();
        }

        return attrList;
	}

    private static void writeAttributeLines(File attrFile, LinkedList lines) throws IOException {
        if (lines.size() == 0) return;
		BDJSecurityManager sm = BDJSecurityManager.getInstance();
		sm.enterMiddleWare();
		try {
			// Construct a writer.
            PrintWriter writer = new PrintWriter(new FileWriter(attrFile));

            // For every line write a line.
			Iterator it = lines.iterator();
			while(it.hasNext()) {
                String line = ((String) it.next());
                writer.println(line);
			}
			writer.close();

        } catch (IOException ex) {
            throw new IOException();
		} finally {
			sm.leaveMiddleWare();
		}
	}

    /**
     * Creates the file attributes instance from a given set of parameters.
     *
	 * @param newOwner the owner of the file.
	 * @param expirationTime the time of expiration for the file.
	 * @param newAccessPermissions the new access permissions for the file.
	 * @param prioLevel the new priority level for the file.
     */
    public FileAttributes(AppID newOwner, Date expirationTime, FileAccessPermissions newAccessPermissions, int prioLevel) {
        owner = newOwner;
        expirationDate = expirationTime;
        permissions = newAccessPermissions;
        priority = prioLevel;
    }

    /**
     * Retrieves the expiration date of a file.
     *
	 * @return the expiration date of a file.	 
     */
    public Date getExpirationDate() {
        return expirationDate;
	}

    /**
     * Retrieves the owner of the file.
     *
	 * @return the owner of the file.
     */
    public AppID getOwner() {
        return owner;
	}

	/**
     * Retrieves the permissions of the file.
     *
	 * @return the permissions of the file.
     */
    public FileAccessPermissions getPermissions() {
        return permissions;
	}

    /**
     * Retrieves the priority of the file.
	 * @return the priority of the file.
     */
    public int getPriority() {
        return priority;
	}


    /**
     * Sets the expiration date of a file.
     *
	 * @param expDate the expiration date of the file.
     */
	public void setExpirationDate(Date expDate) {
        expirationDate = expDate;
	}

    /**
     * Sets the owner of a file.
     *
	 * @param newOwner the new owner of the file.
     */
	public void setOwner(AppID newOwner) {
        owner = newOwner;
	}

	/**
     * Sets the permissions of a file.
     *
	 * @param accessPermissions the access permissions for the file.
     */
	public void setPermissions(FileAccessPermissions accessPermissions) {
        permissions = accessPermissions;
	}

	/**
     * Sets the priority of a file.
     *
	 * @param prioLevel the priority level of the file.
     */
	public void setPriority(int prioLevel) {
        priority = prioLevel;
    }
}
