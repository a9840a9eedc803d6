/*
 * Enforces the BD-J security policy for xlet code. checkPermission lets threads marked by
 * enterMiddleWare/leaveMiddleWare through unchecked and refuses callers whose xlet context is
 * disposed. It also returns early when a registry switch disables security or CUtil reports the
 * access control context as privileged; otherwise it hands the permission to a
 * PermissionCheckAction under doPrivileged. enforcePermission decides by permission type and by
 * whether the current xlet is signed, consulting the xlet's PRF and credential info, the static
 * storage roots and network flags, and DVB persistent file attributes. Per-context mounted-jar
 * names and the set of middleware-marked threads are the shared state the checks read.
 */
package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.FileUtil;
import com.cl.bdj.util.GlobalSettingsImp;
import com.cl.bdj.util.StringUtil;

import java.awt.AWTPermission;
import java.io.File;
import java.io.FilePermission;
import java.io.IOException;
import java.io.SerializablePermission;
import java.net.SocketPermission;
import java.net.URLPermission;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Permission;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PropertyPermission;
import java.util.Vector;

import javax.tv.media.MediaSelectPermission;
import javax.tv.service.ReadPermission;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.ServiceContextPermission;

import org.bluray.vfs.VFSPermission;
import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppsControlPermission;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;
import org.dvb.media.DripFeedPermission;
import org.dvb.net.rc.RCPermission;
import org.dvb.user.UserPreferencePermission;

/**
 * Permission decisions are signalled the Java SecurityManager way: a normal return grants, a
 * SecurityException denies.
 */
public class BDJSecurityManager extends SecurityManager {

    /**
     * Each network grant below (RCPermission and SocketPermission) needs at least one of
     * CertifiedNetwork or UserApproveNetwork to be true.
     */
    public static boolean CertifiedNetwork = false;
    public static boolean TitleKeyValid = true;
    public static boolean UserApproveNetwork = true;
    /**
     * Path prefix of persistent storage: file requests starting with it go through
     * checkPersistentAccess.
     */
    private static String secondaryStorageRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
    /**
     * Path prefix of binding-unit storage: file requests starting with it go through the BUDA
     * credential check.
     */
    private static String tertiaryStorageRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);
    /**
     * Read once at class load; changing the registry setting later has no effect on tracing here.
     */
    private static final boolean traceEnabled = RegistryHelper.isTraceSecurityManager();
    private static Object instanceLock = new Object();
    private static BDJSecurityManager instance = null;
    /**
     * Static, so the list is shared by every instance; entries are compared with equals, so the
     * exact path string must match.
     */
    private static Vector unsignedFiles = new Vector();
    /**
     * Creates the single instance lazily under instanceLock, so concurrent first calls still get
     * the same object.
     */
    public static BDJSecurityManager getInstance() {
        synchronized (instanceLock) {
            if (null == instance)
                instance = new BDJSecurityManager();
        }
        return instance;
    }
    
    /**
     * The static initializers capture the three roots only once, at class load; this re-reads all
     * three from BDJVFSHelper so later prefix checks use the helper's current values.
     */
    public static void initialStorageRoots(){
        BDJSecurityManager.primaryStorageRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS);
        secondaryStorageRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
        tertiaryStorageRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);
    }


    /**
     * Protected so the shared instance normally comes from getInstance.
     */
    protected BDJSecurityManager() {
    }

    /**
     * Names are grouped by the calling thread's current xlet context: the first name for a context
     * creates its ContextHolder, and later names join that holder's list. It is synchronized on
     * this together with hasMountJar and removeMountJar.
     */
    public synchronized void addMountJar(String name) {
        MainXletContext context = MainXletContext.getCurrentContext();

        Iterator iter = mountJarEntries.iterator();
        while (iter.hasNext()) {
            ContextHolder ch = (ContextHolder) iter.next();
            if (ch.context.equals(context)) {
                ch.names.add(name);
                return;
            }
        }

        mountJarEntries.add(new ContextHolder(this, context, name));
    }

    public void addUnsignedFile(String fileName) {
        unsignedFiles.add(fileName);
    }

    /**
     * The middleware test comes first, so file and permission operations the policy code performs
     * on its own behalf never recurse into the full check.
     */
    public void checkPermission(Permission p) {
        // Allow requests from the middleware directly.
        synchronized (middleWareLock) {
            Thread thread = Thread.currentThread();
            if (middleWareThreads.contains(thread))
                return;
        }

        // A disposed xlet is refused even when the ignore-security switch below is on.
        MainXletContext ctx = MainXletContext.getCurrentContext();
        if (ctx != null && ctx.isDisposed())
            throw new SecurityException();

        if (true == RegistryHelper.isIgnoreSecurity()) {
            return;
        }

        // When CUtil reports the current access control context as privileged, no further check is
        // made.
        AccessControlContext acc = AccessController.getContext();
        boolean checked = CUtil.isPrivileged(acc);

        if (checked)
            return;

        // doPrivileged runs the action under this class's protection domain, so the checks it
        // triggers itself are not judged against the xlet's frames on the stack.
        AccessController.doPrivileged(new PermissionCheckAction(this, p));
    }

    public void checkRead(String file) {
        if (file == null)
            throw new NullPointerException();

        // The FilePermission is built while the thread is marked as middleware, so any check its
        // construction triggers passes. The real check runs after leaveMiddleWare, so the caller
        // is judged.
        enterMiddleWare();
        FilePermission fp = new FilePermission(file, "read");
        leaveMiddleWare();

        checkPermission(fp);
    }

    public void checkWrite(String file) {
        if (file == null)
            throw new NullPointerException();

        // Same bracketing as in checkRead, with the write action.
        enterMiddleWare();
        FilePermission fp = new FilePermission(file, "write");
        leaveMiddleWare();

        checkPermission(fp);
    }

    /**
     * A thread may be added more than once for nested calls. Because leaveMiddleWare removes only
     * one occurrence, the thread stays marked until every enter has had its matching leave; e.g.
     * two enters and one leave still leave it marked.
     */
    public void enterMiddleWare() {
        synchronized (middleWareLock) {
            Thread thread = Thread.currentThread();
            middleWareThreads.addFirst(thread);
        }
    }

    /**
     * Only the current context's names are searched; a context with no holder gives false.
     */
    public synchronized boolean hasMountJar(String name) {
        MainXletContext context = MainXletContext.getCurrentContext();
        Iterator iter = mountJarEntries.iterator();
        while (iter.hasNext()) {
            ContextHolder ch = (ContextHolder) iter.next();
            if (ch.context.equals(context)) {
                return ch.names.contains(name);
            }
        }

        return false;
    }

    public boolean isUnsignedFile(String fileName) {
        return unsignedFiles.contains(fileName);
    }

    /**
     * LinkedList.remove(Object) drops the first occurrence only, which keeps nested enter/leave
     * pairs balanced.
     */
    public synchronized void leaveMiddleWare() {
        synchronized (middleWareLock) {
            Thread thread = Thread.currentThread();
            middleWareThreads.remove(thread);
        }
    }

    /**
     * An emptied holder is removed, so the next addMountJar for that context starts a new one.
     * Only the first holder for the context is touched.
     */
    public synchronized void removeMountJar(String name) {
        MainXletContext context = MainXletContext.getCurrentContext();
        Iterator iter = mountJarEntries.iterator();
        while (iter.hasNext()) {
            ContextHolder ch = (ContextHolder) iter.next();
            if (ch.context.equals(context)) {
                ch.names.remove(name);
                if (ch.names.size() == 0)
                    mountJarEntries.remove(ch);
                break;
            }
        }
    }

    /**
     * Persistent storage is laid out as root/OID/AID, with both IDs in lowercase hex without
     * leading zeros; e.g. OID 0x1234 and AID 0x5 give root + "/1234/5". Paths the directory rules
     * do not cover fall back to the PRF lookup. A granted path then also needs its DVB file
     * attributes to allow the request; a file without attributes is granted and, when written,
     * given attributes owned by this app.
     */
    private boolean checkPersistentAccess(AppID appID, String filename,
                                          boolean wantsRead, boolean wantsWrite) {
        boolean passed = false;
        // Backslashes become slashes so the string comparisons and substrings below work on one
        // separator style.
        filename = filename.replace('\\', '/');
        String oidStr = Integer.toHexString(appID.getOID());
        String aidStr = Integer.toHexString(appID.getAID());
        String rootDirectoryPath =
                System.getProperty("dvb.persistent.root");
        String organizationDirectoryPath =
                rootDirectoryPath + File.separator + oidStr;
        String applicationDirectoryPath =
                organizationDirectoryPath + File.separator + aidStr;
        File refFile = new File(filename);

        // check whether filename is sub directory under root directory
        if (!FileUtil.isSubFileorDirectory(new File(rootDirectoryPath),
                                           refFile))
            return false;

        // Write covers the organisation directory itself, its direct children and anything under
        // the app's own directory. When both read and write are wanted, only these write rules
        // decide at this stage.
        if (true == wantsWrite) {
            if (refFile.equals(new File(organizationDirectoryPath))) { //Write to organization directory
                passed = true;
            } else if (refFile.getParentFile().equals(new File(organizationDirectoryPath))) { //Write to file under this directory
                passed = true;
            } else if (FileUtil.isSubFileorDirectory(new File(applicationDirectoryPath),
                                                     refFile)) { //Write to application directory under this directory
                passed = true;
            } else if (filename.length() > rootDirectoryPath.length() + 1) {
            	passed = BDJSecurityUtil.getFilePermFromPRF(2,
                    	appID.getOID(),
                    	appID.getAID(),
                    	filename.substring(rootDirectoryPath.length() + 1),
                        "write");
            }
        } else if (true == wantsRead) {
            if (refFile.equals(new File(rootDirectoryPath))) { //Read to root directory
                passed = true;
            } else if (refFile.equals(new File(organizationDirectoryPath))) { //Read to organization directory
                passed = true;
            } else if (refFile.getParentFile().equals(new File(rootDirectoryPath))) { //Read to organization directory under root
                passed = true;
            } else if (refFile.getParentFile().equals(new File(organizationDirectoryPath))) { //Read to sub directory under itself
                passed = true;
            } else if (FileUtil.isSubFileorDirectory(new File(applicationDirectoryPath),
                                                     refFile)) {//Read to application directory under this directory
                passed = true;
            } else if (filename.length() > rootDirectoryPath.length() + 1) {
            	passed = BDJSecurityUtil.getFilePermFromPRF(2, appID.getOID(), appID.getAID(),
        			filename.substring(rootDirectoryPath.length()+ 1), "read");
            } 
        }
        
        // Logo-testing workaround: grants access to one test application on one test disc.
        if ( RegistryHelper.isEnableLogoTesting() ){
        	String discid = BDJTitleInfoHelper.getCurrentDiscIdFromC();
            if((0x56789ABCL==appID.getOID()) &&
        	(0x00007531L==appID.getAID())    &&
        	discid.equalsIgnoreCase("47454d323030")){
        	if(true==traceEnabled)
                    BDJTrace.trace("work around for JTD200 BDJFiles20, BDJFiles40");
                return true;
            }
        }

        if (false == passed)
            return false;

        // The directory is made to exist: the target itself if it is a directory, else its parent.
        File file = refFile;
        if (false == file.isDirectory())
            file = file.getParentFile();

        if (false == file.exists()) {
            file.mkdirs();
        }
            
        FileAttributes attr = null;
        
        try {
            try{
            	// Attributes are only read for existing files, and an IOException is treated like
            	// missing attributes.
            	if (new File(filename).exists())
            		attr = FileAttributes.getFileAttributes2(filename);
            }catch(IOException ioe){
            	attr = null;
            }
            	
            if (null == attr) {
                // No FileAttributes yet, e.g. a new file is being written
                if (true == wantsWrite) {
                    if (refFile.equals(new File(organizationDirectoryPath))) { //Write to organization directory
                        return true;
                    } else {
                        FileAccessPermissions fPerm = new FileAccessPermissions(
                                false, false, false, false, true, true);
                        FileAttributes fa = new FileAttributes(appID, null, fPerm, 1);
                        FileAttributes.setFileAttributes2(filename, fa);
                    }
                }

                return true;
            } else if ((true == wantsRead) && (true == wantsWrite)) {
                boolean hasRead =
                    hasReadAccess(appID, attr.getOwner(), attr.getPermissions());
                if (true == hasRead)
                    return hasWriteAccess(appID, attr.getOwner(), attr.getPermissions());
                return false;
            } else if (true == wantsRead) {
                return hasReadAccess(appID, attr.getOwner(), attr.getPermissions());
            } else if (true == wantsWrite)
                return hasWriteAccess(appID, attr.getOwner(), attr.getPermissions());
            else
                return false;

        } catch (IOException ioex) {
            return false;
        }
    }

    /**
     * A path is the app's own when it starts with the app's jar-cache base plus base directory,
     * or, under "/DOCR", with a name mounted for the current context. Helper calls run inside the
     * middleware bracket because they may touch files themselves.
     */
    private boolean isOwnAppPath(String path) {
        MainXletContext context = MainXletContext.getCurrentContext();

        path = path.replace('\\', '/');

        {
            enterMiddleWare();

            try {
                if (path.startsWith(AppsDatabaseHelper.getAppJarCacheBase(context.
                        getOID(), context.getAID()) +
                                    AppsDatabaseHelper.getAppBaseDirectory(context.
                        getOID(), context.getAID()))) {
                    return true;
                }
            } finally {
                leaveMiddleWare();
            }
        }

        if (path.startsWith("/DOCR")) {
            enterMiddleWare();

            try {
                ContextHolder find = null;
                // No break: the last holder matching the context is the one used.
                Iterator iter = mountJarEntries.iterator();
                while (iter.hasNext()) {
                    ContextHolder ch = (ContextHolder) iter.next();
                    if (ch.context.equals(context))
                        find = ch;
                }

                if (find != null) {
                    iter = find.names.iterator();
                    while (iter.hasNext()) {
                        String name = (String) iter.next();
                        if (path.startsWith(name)) {
                            return true;
                        }
                    }
                }
            } finally {
                leaveMiddleWare();
            }
        }

        return false;
    }

    /**
     * The rights are tried in order world, organisation (same OID) and application (equal AppID).
     * E.g. an owner with OID 0x10 and AID 1, a caller with OID 0x10 and AID 2 and only the
     * organisation read bit set gives true.
     */
    private static boolean hasReadAccess(AppID appID, AppID owner,
            FileAccessPermissions fPerm) {
        if (true == fPerm.hasReadWorldAccessRight())
            return true;
        else if ((true == fPerm.hasReadOrganisationAccessRight()) &&
                 (appID.getOID() == owner.getOID()))
            return true;
        else if ((true == fPerm.hasReadApplicationAccessRight()) &&
                 (appID.equals(owner)))
            return true;
        else
            return false;
    }

    private static boolean hasWriteAccess(AppID appID, AppID owner,
            FileAccessPermissions fPerm) {
        if (true == fPerm.hasWriteWorldAccessRight())
            return true;
        else if ((true == fPerm.hasWriteOrganisationAccessRight()) &&
                 (appID.getOID() == owner.getOID()))
            return true;
        else if ((true == fPerm.hasWriteApplicationAccessRight()) &&
                 (appID.equals(owner)))
            return true;
        else
            return false;
    }

    /**
     * Used only for unsigned apps: the action string must equal "read" exactly, so "read,write"
     * gives false. The path is canonicalized inside the middleware bracket, and if that fails the
     * original string is checked.
     */
    private boolean checkFileAccess(String f, String actionStr) {
        if ((f.charAt(0) == '/') || (f.charAt(0) == '\\')) {
            ;
        }
        
        if (actionStr.equals("read")) {
        	enterMiddleWare();
        	try {
        		f = new File(f).getCanonicalPath();
        	} catch (IOException e) {
        		
        	} finally {
        		leaveMiddleWare();
        	}
        	
            return isOwnAppPath(f);
        }

        return false;
    }

    /**
     * Reading any property is allowed except the three storage roots; any other action is refused.
     * Signed apps get the three roots through the separate check in enforcePermission.
     */
    private static boolean isPropertyAllowed(String name, String action) {
        if (action.equals("read")) {
            if (name.equals("dvb.persistent.root") ||
                name.equals("bluray.bindingunit.root") ||
                name.equals("bluray.vfs.root")) {
                return false;
            }

            return true;
        }

        return false;
    }
    /**
     * VFS root prefix; reads under it may be granted from the app cache and file access lists.
     */
    private static String primaryStorageRoot =
        BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS);
    /**
     * Guards middleWareThreads.
     */
    private final Object middleWareLock = new Object();
    private LinkedList middleWareThreads = new LinkedList();
    /**
     * One ContextHolder per xlet context, holding that context's mounted jar names.
     */
    private LinkedList mountJarEntries = new LinkedList();

    static void enforcePermission(BDJSecurityManager securityManger, Permission perm) {
        if (null == perm)
            throw new NullPointerException();

        // These two types are granted to everyone, before any context is looked up.
        if ((perm instanceof ReadPermission) ||
            (perm instanceof MediaSelectPermission))
            return;

        MainXletContext context =
            MainXletContext.getCurrentContext();

        // Threads with no xlet context, e.g. system threads, are granted everything.
        if (null == context)
            return;

        boolean sig = context.isAppSigned();

        // These four types are refused for every xlet, signed or not.
        if ((perm instanceof AWTPermission)) {
            // Do not have AWTPermission
            throw new SecurityException();
        } else if ((perm instanceof RuntimePermission)) {
            // Do not have RuntimePermission
            throw new SecurityException();
        } else if ((perm instanceof SerializablePermission)) {
            // Do not have SerializablePermission
            throw new SecurityException();
        } else if ((perm instanceof URLPermission)) {
            // Do not have URLPermission: the JDK's HTTP connection then asks for the SocketPermission
            throw new SecurityException();
        }

        // A file inside an accessible classpath is read-only: write or delete there is refused
        // outright, while a read returns at once. Wildcard names and files outside every classpath
        // fall through to the rules below.
        if ((perm instanceof FilePermission)) {
            // Files in the accessible classpaths are readable
            String[] classpaths =
                context.getAccessibleClasspaths();
            String fileName = perm.getName();

            securityManger.enterMiddleWare();

            try {
                for (int i = 0; i < classpaths.length; ++i) {
                    if (fileName.endsWith("*"))
                        continue;

                    File f = new File(fileName);
                    String fileInCanonicalForm = null;

                    try {
                        fileInCanonicalForm = f.getCanonicalPath();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    if (!fileInCanonicalForm.startsWith(classpaths[i]))
                        continue;

                    // Only have read permission to this file
                    if (perm.getActions().indexOf("write") >= 0 ||
                        perm.getActions().indexOf("delete") >= 0)
                        throw new SecurityException();

                    return;
                }
            } finally {
                securityManger.leaveMiddleWare();
            }
        }

        // Only the names "read" and "write" are handled. Both require a signed app plus the
        // matching PRF flag, and any other name is refused.
        if ((perm instanceof UserPreferencePermission)) {
            if (perm.getName().equals("read")) {
                String type =
                    ((UserPreferencePermission) perm).getName();

                if ((type.equals("User Language")) ||
                    (type.equals("Parental Rating")) ||
                    (type.equals("DefaultFontSize")) ||
                    (type.equals("Country Code")))
                    return;

                if (false == sig)
                    throw new SecurityException(
                            "Unsigned application can't access other preferences");

                if (false ==
                    context.getPRFInfo().m_bCanReadPreference)
                    throw new SecurityException(
                            "Read-to-OtherUserPreferences Permission isn't granted in permission request file");
                return;
            } else if
                            (perm.getName().equals("write")) {
                if (false == sig)
                    throw new SecurityException(
                            "Unsigned application has no write-to-UserPreference permission");

                if (false ==
                    context.getPRFInfo().m_bCanWritePreference)
                    throw new SecurityException(
                            "Write-to-OtherUserPreferences Permission isn't granted in permission request file");
                return;
            } else {
                throw new SecurityException(
                        "Unknown UserPreferencePermission");
            }
        }

        // An unsigned app reaches the end of this block, and is refused there, unless one of its
        // three cases returns.
        if (!sig) {
            // Unsigned application: only a few permissions are granted
            String name = perm.getName();
            String action = perm.getActions();
            if (perm instanceof PropertyPermission) {
                if (isPropertyAllowed(name, action))
                    return;
            } else if (perm instanceof FilePermission) {
                if (securityManger.checkFileAccess(name, action))
                    return;
            } else if (perm instanceof ServiceContextPermission) {
                // Two filters run first: the name must be one of the listed names and the action
                // "own" or "*". Only access or getServiceContentHandlers with "own" is granted;
                // e.g. ("create","own") passes both filters, leaves perm2 false and is refused at
                // the end.
                if (name.equals("access") ||
                    name.equals("create") ||
                    name.equals("destroy") ||
                    name.equals("getServiceContentHandlers") ||
                    name.equals("stop") || name.equals("*")) {
                    ;
                } else {
                    throw new SecurityException();
                }

                if (action.equals("own") || action.equals("*")) {
                    ;
                } else {
                    throw new SecurityException();
                }

                boolean perm2 =
                        ((name.equals("getServiceContentHandlers")) &&
                         (action.equals("own"))) ||
                        ((name.equals("access")) &&
                         (action.equals("own")));

                if (perm2)
                    return;
            }

            throw new SecurityException();
        }

        // For certified application; it may also read
        // "dvb.persistent.root", "bluray.vfs.root" and "bluray.bindingunit.root".
        String name = perm.getName();
        String action = perm.getActions();
        if ((perm instanceof PropertyPermission) &&
                (false == isPropertyAllowed(name, action))) {
            if (!(name.equals("dvb.persistent.root") ||
                  name.equals("bluray.vfs.root") ||
                  name.equals("bluray.bindingunit.root")) ||
                !action.equals("read"))
                throw new SecurityException();
        }

        // Control of an app signalled in the current service is granted when its AppID string
        // equals the permission name; any other app needs the PRF lifecycle flag.
        if (perm instanceof AppsControlPermission) {
            AppsDatabase db = AppsDatabase.getAppsDatabase();
            Enumeration apps =
                db.getAppAttributes(new CurrentServiceFilter());

            while (apps.hasMoreElements()) {
                AppAttributes aa = (AppAttributes) apps.nextElement();
                AppID id = aa.getIdentifier();
                if (id.toString().equals(perm.getName()))
                    return;
            }
            
            if (false == context.getPRFInfo().m_bCanControlAppLifeCycle)
                throw new SecurityException();
            return;
        }

        // Only "target:" names can be granted; the 7-character prefix is stripped for the
        // "default" test. An empty PRF number grants any target, otherwise a PRF number must imply
        // the request, and "default" needs the default-ISP flag. Each grant also needs the network
        // flag condition.
        if (perm instanceof RCPermission) {
            // Service the phone number
            String target = perm.getName();
            if (target.startsWith("target:")) {
                target = target.substring(7);
                List pn_list =
                    context.getPRFInfo().m_PhoneNumber;

                Iterator it = pn_list.iterator();
                while (it.hasNext()) {
                    String number = (String) it.next();
                    if (0 == number.length() &&
                        (CertifiedNetwork || UserApproveNetwork))
                        return;

                    RCPermission phone_perm =
                        new RCPermission("target:" + number);
                    if (phone_perm.implies(perm) &&
                        (CertifiedNetwork || UserApproveNetwork))
                        return;
                }

                if (target.equals("default") &&
                    true ==
                    context.getPRFInfo().m_bHasDefaultISP &&
                    (CertifiedNetwork || UserApproveNetwork))
                    return;
            }

            throw new SecurityException();
        }

        // Only requests implied by ("*","own") are possible, and they also need the PRF
        // title-selection flag.
        if (perm instanceof SelectPermission) {
            SelectPermission selectPerm =
                new SelectPermission("*",
                                     "own");
            if (!selectPerm.implies(perm))
                throw new SecurityException();

            if (false ==
                context.getPRFInfo().m_bCanSelectTitle)
                throw new SecurityException();
        } else if (perm instanceof SocketPermission) {
            // The PRF network permission must imply the socket request, and then the network flag
            // condition must hold as well.
            boolean access = false;
            if (null != context.getPRFInfo().m_networkPermission) {
                access =
                        context.getPRFInfo().m_networkPermission.implies(perm);
            }
            if (false == access)
                throw new SecurityException(
                        "Doesn't contain valid SocketPermission");

            if (!(CertifiedNetwork || UserApproveNetwork))
                throw new SecurityException(
                        "Not certified network and user doesn't approve network access!");
        } else if (perm instanceof DripFeedPermission) {
            if (false == context.getPRFInfo().m_bCanDripFeed)
                throw new SecurityException();
        } else if (perm instanceof VFSPermission) {
            if (traceEnabled)
                BDJTrace.info("Request VFSPermission");
            if (false == context.getPRFInfo().m_bCanUseVFS)
                throw new SecurityException();
        } else if (perm instanceof FilePermission) {
            // The path is tidied with makePathPretty before CheckFileIntegrity and every prefix
            // test below.
            String f =
                StringUtil.makePathPretty(perm.getName());
            String actionStr = perm.getActions();

            BDJSecurityUtil.CheckFileIntegrity(f);

            if (BDJSecurityManager.traceEnabled)
                BDJTrace.info("<FilePermission>:File(" + f + "), Action(" +
                            actionStr + ")");

            // A plain read under the VFS root is granted inside any app cache directory
            // BDMV/JAR/<entry[1]>, or inside any directory from the ";"-separated file access
            // list; e.g. "A;B" yields the two roots A and B.
            if (f.startsWith(primaryStorageRoot) &&
                actionStr.equals("read")) {
                File file = new File(f);

                String[][] appCacheInfo =
                    AppsDatabaseHelper.getAppCacheInfo();

                for (int i = 0; i < appCacheInfo.length; i++) {
                    File dir =
                        new File(primaryStorageRoot +
                                 "/BDMV/JAR/" + appCacheInfo[i][1]);

                    if (FileUtil.isSubFileorDirectory(dir, file)) {
                        return;
                    }
                }

                String fileAccessInfo =
                    AppsDatabaseHelper.getFileAccessInfo();
                String[] arRootDirectories =
                    StringUtil.split(fileAccessInfo, ";");
                for (int i = 0; i < arRootDirectories.length; i++) {
                    if (BDJSecurityManager.traceEnabled)
                        BDJTrace.info("App can access dir: " +
                                    arRootDirectories[i]);

                    // If the root directory is just ".", then don't check (all access is OK).
                    if (arRootDirectories[i].endsWith(".") ||
                        FileUtil.isSubFileorDirectory(new File(
                            primaryStorageRoot +
                            File.separatorChar +
                            arRootDirectories[i]),
                                                      file)) {
                        return;
                    }
                }
            }

            // Paths under the Java root skip the remaining tests and are granted.
            GlobalSettingsImp gsi = new GlobalSettingsImp();
            String javaroot = gsi.getJavaRootPath();

            // Drop the last character of the Java root path
            javaroot =
                    String.copyValueOf(javaroot.toCharArray(), 0,
                                       (javaroot.toCharArray()).length -
                                       1);
            securityManger.enterMiddleWare();
            try {
				javaroot = new File(javaroot).getCanonicalPath();
			} catch (IOException uioex) {
				;
            } finally {
            	securityManger.leaveMiddleWare();
            }
            if (false == f.startsWith(javaroot)) {
                String requestedActions = perm.getActions();
                // Only read, write and delete are accepted, with delete counted as write; any
                // other action, e.g. "execute", is refused.
                String[] aryActions =
                    StringUtil.split(requestedActions, ',');
                int arLen = aryActions.length;

                boolean hasRead = false, hasWrite = false;
                for (int i = 0; i < arLen; i++) {
                    if (aryActions[i].equals("read"))
                        hasRead = true;
                    else if (aryActions[i].equals("write") ||
                             aryActions[i].equals("delete"))
                        hasWrite = true;
                    else
                        throw new SecurityException();
                }

                // A pure read of the app's own files is granted here, before the storage checks.
                if (true == hasRead && false == hasWrite) {
                    perm.getName().charAt(0);

                    if (true == securityManger.isOwnAppPath(f))
                        return;
                }

                boolean accessible = false;
                // Persistent storage needs the PRF file-access flag before the per-directory and
                // attribute rules of checkPersistentAccess are applied.
                boolean storedData =
                        f.startsWith(secondaryStorageRoot);

                if ((true == storedData) &&
                    (true ==
                     context.getPRFInfo().m_bCanAccessFile)) {
                    accessible =
                            securityManger.checkPersistentAccess(new AppID(context.getOID(),
                                                         context.getAID()),
                                                    f,
                                                    hasRead,
                                                    hasWrite);

                    if (true == accessible)
                        return;
                }

                // value for Buda == tertiaryStorageRoot
                boolean forBuda =
                        f.startsWith(tertiaryStorageRoot);
                if (forBuda) {
                    if (traceEnabled) {
                        BDJTrace.info("Request FilePermission: (1)File: " + 
                                    perm.getName().replace('\\', '/') + 
                                    " (2)Action: " + perm.getActions());
                    }
                
                    boolean hasBudaPermission = context.getCredentialInfo().getBUDAPermission();
                    if (true == hasBudaPermission){
                        if (traceEnabled){
                            BDJTrace.info("Application Has Default Access Right on BUDA");
                        }
                    }
                    // BUDA access is only evaluated when the app has the default BUDA permission
                    // or at least one BUDA credential.
                    if (hasBudaPermission ||
                        0 != context.getCredentialInfo().getBUDACredentialList().size()) {
                        accessible = BDJSecurityUtil.checkFilePermissionInBUDA(new AppID(context.getOID(),
                                           context.getAID()), f, hasRead, hasWrite);
                        if (traceEnabled) {
                            BDJTrace.info(perm.getActions() + " To " + f + " oXML Result=> " + accessible);
                        }
                        if (accessible) {
                            return;
                        }
                    }
                }
                if (traceEnabled) {
                    BDJTrace.info("Throw security exception: " + f);
                }
                // Anything not granted above, outside the Java root, is refused.
                throw new SecurityException();
            }
        }
    }
}
