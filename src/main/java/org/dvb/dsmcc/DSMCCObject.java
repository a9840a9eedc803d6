/*
 * Presents a path as a read-only File backed by an application jar in a local cache. Each
 * constructor calls parsePath, which decides whether the path is absolute and works out the entry
 * name (entryPath) and the jar file (jarPath). It then calls checkManifest, which sets the stream
 * flags from that jar's manifest. Loading only marks the object as loaded and notifies change
 * listeners. getSigners reopens the jar with verification to check the entry's certificate chain.
 */
package org.dvb.dsmcc;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import sun.security.pkcs.PKCS7;

public class DSMCCObject extends File {

    /**
     * After this prefix, parsePath skips two more segments before the entry name begins.
     */
    public static final String DSMCC_CACHE_ROOT = "/DOCR";
    public static final String MY_SEPARATOR = File.separator;
    public static final char MY_SEPARATOR_CHAR;
    public static final char REVERSE_SEPARATOR_CHAR;
    /**
     * Manifest entries are matched using '/', whatever the platform separator is.
     */
    private char separator = '/';

    public static final int FROM_CACHE = 1;
    public static final int FROM_CACHE_OR_STREAM = 2;
    public static final int FROM_STREAM_ONLY = 3;

    private boolean absolute;
    private boolean stream;
    private boolean streamEvent;
    /**
     * Non-null means loaded: synchronousLoad stores an empty array and getFileBuffer stores the
     * file's bytes, while unload and parsePath clear it.
     */
    private byte[] fileBuffer = null;
    /**
     * Created on the first registration and null until then.
     */
    private Vector changeListeners;

    // 用于存储子模块的jar名称，
    private String jarPath = "";
    // 模块在jar包中的条目路径,不带开头斜杠
    private String entryPath = "";

    static {
        MY_SEPARATOR_CHAR = File.separatorChar;
        // This is the slash opposite to the platform's, so parsePath can accept paths written with
        // either kind.
        REVERSE_SEPARATOR_CHAR = (MY_SEPARATOR_CHAR == '\\') ? '/' : '\\';
    }

    /**
     * Both prefetch forms do nothing and report false.
     */
    public static boolean prefetch(DSMCCObject obj, String queryString, byte numLevels) {
        return false;
    }

    public static boolean prefetch(String dsmccUrl, byte numLevels) {
        return false;
    }

    /**
     * The directory comes from the current xlet context's oid and aid and gets a leading
     * separator, so the fixed substring offsets in parsePath line up; for example, "10000/img"
     * becomes "/10000/img".
     */
    private static String getAppBaseDirectory() {
        String appBaseDir = AppsDatabaseHelper.getAppBaseDirectory(MainXletContext.getCurrentContext().getOID(),
            MainXletContext.getCurrentContext().getAID());

        if (!appBaseDir.startsWith(MY_SEPARATOR)) {
            appBaseDir = MY_SEPARATOR + appBaseDir;
        }

        return appBaseDir;
    }

    /**
     * File receives the parent path and the child separately, while parsePath receives them joined
     * with the platform separator.
     */
    public DSMCCObject(DSMCCObject dsmccObject, String pathName) {
        super(dsmccObject.getPath(), pathName);
        parsePath(dsmccObject.getPath() + MY_SEPARATOR + pathName);
    }

    public DSMCCObject(String pathName) {
        super(pathName);
        parsePath(pathName);
    }

    public DSMCCObject(String parent, String child) {
        super(parent, child);
        parsePath(parent + MY_SEPARATOR + child);
    }

    /**
     * Loads in this class finish before returning, so there is never a pending load and this
     * always throws.
     */
    public void abort() throws NothingToAbortException {
        throw new NothingToAbortException();
    }

    /**
     * Vector keeps duplicates, so a listener added twice is notified twice for each change.
     */
    public void addObjectChangeEventListener(ObjectChangeEventListener listener) {
        if (changeListeners == null) {
            changeListeners = new Vector();
        }
        changeListeners.add(listener);
    }

    /**
     * Runs synchronousLoad on the caller's thread and turns the outcome into one event for the
     * listener. Success produces SuccessEvent. Only the InvalidPathNameException branch can be
     * reached, which happens when parsePath found no jar.
     */
    public void asynchronousLoad(AsynchronousLoadingEventListener listener) {
        try {
            // synchronousLoad only declares InvalidPathNameException; these never run but let the
            // catch clauses below compile
            if (false) {
                throw (InvalidFormatException) null;
            }
            if (false) {
                throw (MPEGDeliveryException) null;
            }
            if (false) {
                throw (ServerDeliveryException) null;
            }
            if (false) {
                throw (NotEntitledException) null;
            }
            if (false) {
                throw (ServiceXFRException) null;
            }
            if (false) {
                throw (InsufficientResourcesException) null;
            }
            if (false) {
                throw (InterruptedIOException) null;
            }
            synchronousLoad();
            listener.receiveEvent(new SuccessEvent(this));
        } catch (InvalidFormatException e) {
            listener.receiveEvent(new InvalidFormatEvent(this));
        } catch (MPEGDeliveryException e) {
            listener.receiveEvent(new MPEGDeliveryErrorEvent(this));
        } catch (ServerDeliveryException e) {
            listener.receiveEvent(new ServerDeliveryErrorEvent(this));
        } catch (InvalidPathNameException e) {
            listener.receiveEvent(new InvalidPathnameEvent(this));
        } catch (NotEntitledException e) {
            listener.receiveEvent(new NotEntitledEvent(this));
        } catch (ServiceXFRException e) {
            listener.receiveEvent(new ServiceXFRErrorEvent(this, null));
        } catch (InsufficientResourcesException e) {
            listener.receiveEvent(new InsufficientResourcesEvent(this));
        } catch (InterruptedIOException e) {
            listener.receiveEvent(new LoadingAbortedEvent(this));
        }
    }

    // 是否可写，true：表示可写，false：表示不可写
    @Override
    public boolean canWrite() {
        // The object is read-only; mkdir, mkdirs and renameTo also always return false.
        return false;
    }

    /**
     * Absolute paths are returned as given. Otherwise the result is the current app's jar cache
     * base minus its last character, then the app base directory (which starts with a separator),
     * then the path. An empty path yields only that base, with no trailing separator.
     */
    @Override
    public String getAbsolutePath() {
        if (isAbsolute()) {
            return getPath();
        }

        MainXletContext appContext = MainXletContext.getCurrentContext();
        String entryPath = getPath();

        String appJarBase = AppsDatabaseHelper.getAppJarCacheBase(appContext.getOID(), appContext.getAID());
        appJarBase = appJarBase.substring(0, appJarBase.length() - 1);
        String base = appJarBase + getAppBaseDirectory();

        if (entryPath.length() == 0) {
            return base;
        }

        return base + MY_SEPARATOR + entryPath;
    }

    /**
     * An unloaded object gives null. Any failure of the full check, including the undeclared
     * InvalidPathNameException, becomes an empty array.
     */
    public X509Certificate[][] getSigners() {
        if (!isLoaded()) {
            return null;
        }
        try {
            return getSigners(false);
        } catch (Exception e) {
            return new X509Certificate[0][0];
        }
    }

    /**
     * Collects the certificates from the jar's PKCS entries that pass goodPKCS, then reads the
     * entry so that the JarFile attaches its certificates. The chain is accepted only if every
     * certificate is an X509Certificate from that collection signed with SHA1withRSA, and the last
     * one equals the application manager's current root certificate. An empty jarPath, or a jar
     * that cannot be opened, throws InvalidPathNameException.
     */
    public X509Certificate[][] getSigners(boolean ignoreExpiredCerts) {
        // InvalidPathNameException is checked, but this method does not declare it
        if (jarPath.length() == 0) {
            throw DSMCCObject.<RuntimeException>sneakyThrow(new InvalidPathNameException());
        }

        // 得到这个模块所在jar包中的证书,这里必须进入中间件,主要是可以读取本地文件.
        JarFile jareFile = null;
        // The finally block below leaves middleware mode on both the success path and the failure
        // path.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            jareFile = new JarFile(jarPath, true);
            Class<?> jarFileClass = jareFile.getClass();
            // getDeclaredMethod searches only the jar object's exact runtime class. If that class
            // does not declare a no-argument setBDJMode, the jar is closed and the call fails as
            // an invalid path.
            Method setBDJModeMethod = jarFileClass.getDeclaredMethod("setBDJMode", new Class[] {});
            setBDJModeMethod.setAccessible(true);
            setBDJModeMethod.invoke(jareFile, new Object[] {});
        } catch (Exception e) {
            if (jareFile != null) {
                try {
                    jareFile.close();
                } catch (IOException ce) {
                }
            }
            throw DSMCCObject.<RuntimeException>sneakyThrow(new InvalidPathNameException());
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }

        X509Certificate rootCert = BDJAppManager.getAppManager().getCurrentRootCert();
        boolean isGoodCertificate = true;

        List rootCertificateCollection = new LinkedList();
        Enumeration jarEntries = jareFile.entries();
        while (jarEntries.hasMoreElements()) {
            JarEntry jarEntry = (JarEntry) jarEntries.nextElement();
            try {
                // A PKCS entry that cannot be read or parsed is skipped rather than failing the
                // whole check.
                if (JarAuthenication.isPKCSFilename(jarEntry.getName())) {
                    InputStream certStream = jareFile.getInputStream(jarEntry);
                    try {
                        PKCS7 pkcs7 = new PKCS7(certStream);
                        if (JarAuthenication.goodPKCS(pkcs7)) {
                            rootCertificateCollection.addAll(Arrays.asList(pkcs7.getCertificates()));
                        }
                    } finally {
                        certStream.close();
                    }
                }
            } catch (Exception e) {
            }
        }

        String subDir = entryPath;
        Certificate[] certificates = null;

        jarEntries = jareFile.entries();
        // A missing entry leaves certificates null, which fails the check.
        JarEntry jarEntry = (JarEntry) jareFile.getEntry(subDir);
        if (jarEntry != null) {
            InputStream entryStream = null;
            try {
                // Certificates are only available once the entry data has been read in full.
                entryStream = jareFile.getInputStream(jarEntry);
                byte[] buffer = new byte[8192];
                while (entryStream.read(buffer) != -1) {
                }
                // A null result here means the entry is not signed.
                certificates = jarEntry.getCertificates();
            } catch (Exception e) {
                certificates = null;
            } finally {
                if (entryStream != null) {
                    try {
                        entryStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        try {
            jareFile.close();
        } catch (IOException e) {
        }

        // 判断是否在证书签名
        if (certificates == null) {
            isGoodCertificate = false;
        }

        if (isGoodCertificate) {
            // The loop stops at the first certificate that is not X509, is not among the collected
            // PKCS certificates, or is not SHA1withRSA.
            for (int i = 0; i < certificates.length; i++) {
                X509Certificate x509Certificate;
                try {
                    x509Certificate = (X509Certificate) certificates[i];
                } catch (Exception e) {
                    isGoodCertificate = false;
                    break;
                }
                if (!rootCertificateCollection.contains(x509Certificate)) {
                    isGoodCertificate = false;
                    break;
                }
                if (!x509Certificate.getSigAlgName().equals("SHA1withRSA")) {
                    isGoodCertificate = false;
                    break;
                }
            }

            // The chain must end at the current root certificate; a null root never matches.
            if (certificates[certificates.length - 1].equals(rootCert)) {

            } else {
                isGoodCertificate = false;
            }
        }

        // 所有证书验证通过
        if (isGoodCertificate) {
            // All of the entry's certificates are copied as a single chain, so a successful result
            // has exactly one row.
            X509Certificate trustedCerts[][] = new X509Certificate[1][certificates.length];
            System.arraycopy(certificates, 0, trustedCerts[0], 0, certificates.length);
            return trustedCerts;
        }

        return new X509Certificate[0][0];
    }

    public URL getURL() {
        try {
            String fullPath = "file://" + getAbsolutePath();
            URL url = new URL(fullPath);
            return url;
        } catch (MalformedURLException e) {
        }
        return null;
    }

    @Override
    public boolean isAbsolute() {
        // jarPath starts as "" and parsePath assigns only non-null strings, so after construction
        // the flag set by parsePath decides.
        if (jarPath == null) {
            return super.isAbsolute();
        } else {
            return this.absolute;
        }
    }

    /**
     * An empty buffer, such as the one synchronousLoad stores, still counts as loaded.
     */
    public boolean isLoaded() {
        // 已经加载
        if (fileBuffer == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isObjectKindKnown() {
        return true;
    }

    public boolean isStream() {
        return this.stream;
    }

    public boolean isStreamEvent() {
        return streamEvent;
    }

    /**
     * Reports success at once without loading anything, so isLoaded is unchanged.
     */
    public void loadDirectoryEntry(AsynchronousLoadingEventListener listener) {
        listener.receiveEvent(new SuccessEvent(this));
    }

    @Override
    public boolean mkdir() {
        return false;
    }

    @Override
    public boolean mkdirs() {
        return false;
    }

    /**
     * Vector.remove drops only the first registration of a listener that was added more than once.
     */
    public void removeObjectChangeEventListener(ObjectChangeEventListener listener) {
        if (changeListeners != null) {
            changeListeners.remove(listener);
        }
    }

    @Override
    public boolean renameTo(File dest) {
        return false;
    }

    /**
     * Only validates the mode; a valid mode is not stored and does not affect loading.
     */
    public void setRetrievalMode(int mode) {
        if (mode != FROM_CACHE && mode != FROM_CACHE_OR_STREAM && mode != FROM_STREAM_ONLY) {
            throw new IllegalArgumentException("Retrieval mode is wrong.");
        }

    }

    /**
     * The buffer is cleared first, so a failed load leaves the object unloaded and fires no event.
     */
    public void synchronousLoad() throws InvalidPathNameException {
        fileBuffer = null;
        if (jarPath.length() == 0) {
            throw new InvalidPathNameException();
        }

        // 内容并不读取,空缓冲区只用来标记为已加载
        byte[] data = new byte[0];

        fileBuffer = data;
        fireObjectChange();
    }

    /**
     * Listeners are notified even when the object was not loaded.
     */
    public void unload() {
        fileBuffer = null;
        fireObjectChange();
    }

    /**
     * Each call resets the flags and the loaded state, then derives entryPath and jarPath.
     * checkManifest must run last because it looks up entryPath in jarPath.
     */
    private void parsePath(String pathName) {
        stream = false;
        streamEvent = false;
        absolute = false;
        fileBuffer = null;
        String path = pathName;

        path = path.replace(REVERSE_SEPARATOR_CHAR, MY_SEPARATOR_CHAR);

        if (path.startsWith(MY_SEPARATOR)) {
            this.absolute = true;
        }

        int index;

        // 得到子目录
        if (this.absolute) {
            // For /DOCR/signed/10000/img/a.png, the two searches find the slashes after "signed"
            // and after "10000", leaving "img/a.png". If either slash is missing, entryPath is
            // empty. Other absolute paths drop only their first segment, so /10000/img/a.png also
            // gives "img/a.png".
            if (path.startsWith(DSMCC_CACHE_ROOT)) {
                index = path.indexOf(MY_SEPARATOR, DSMCC_CACHE_ROOT.length() + 1);
                if (index >= 0) {
                    index = path.indexOf(MY_SEPARATOR, index + 1);
                }
            }
            else {
                index = path.indexOf(MY_SEPARATOR, 1);
            }

            if (index >= 0) {
                this.entryPath = path.substring(index + 1);
            } else {
                this.entryPath = "";
            }
        } else {
            // Skips the first seven characters of the base directory: "/10000/img" with "a.png"
            // gives "img/a.png". A base of seven characters or fewer adds nothing.
            String appBase = getAppBaseDirectory();
            if (appBase.length() > 7) {
                this.entryPath = appBase.substring(7) + MY_SEPARATOR + path;
            } else {
                this.entryPath = path;
            }
        }

        if (this.absolute) {
            // 解析路径
            jarPath = ""; // is wrong jarPath.
            try {
                // Only the DOCR form sets jarPath, to the cache base plus the fourth segment and
                // ".jar", for example "<cache base>10000.jar". A non-numeric or missing fourth
                // segment is caught and leaves jarPath empty.
                String[] paths = StringUtil.split(path, MY_SEPARATOR_CHAR);
                // expected form: /DOCR/signed/<jar id>/... or /DOCR/unsigned/<jar id>/...
                Integer.parseInt(paths[3]);

                if (paths[0].length() == 0 && paths[1].equals("DOCR")
                    && (paths[2].equals("signed") || paths[2].equals("unsigned"))) {
                    String appJarName = AppsDatabaseHelper.getAppCacheBase() + paths[3] + ".jar";
                    jarPath = appJarName;
                } else {
                    // cannot match
                }
            } catch (NumberFormatException nfe) {
                // invalid jar path
            } catch (ArrayIndexOutOfBoundsException arraye) {
            }
        } else {
            // path is related to JarPath
            String jarsubDir = getAppBaseDirectory().substring(1, 6);
            // Characters 1 to 5 of the base directory name the jar, so "/10000/img" maps to
            // "10000.jar". The base must be at least six characters long.
            jarPath = AppsDatabaseHelper.getAppCacheBase() + jarsubDir + ".jar";
        }

        // 有效性检查
        checkManifest();
    }

    /**
     * The event, with code 1, is built before the null check. Listeners are called in registration
     * order on the current thread, and an exception from one stops the rest.
     */
    private void fireObjectChange() {
        ObjectChangeEvent event = new ObjectChangeEvent(this, 1);
        if (changeListeners == null) {
            return;
        }
        Enumeration listeners = changeListeners.elements();
        while (listeners.hasMoreElements()) {
            ObjectChangeEventListener listener = (ObjectChangeEventListener) listeners.nextElement();
            listener.receiveObjectChangeEvent(event);
        }
    }

    /**
     * Opens jarPath without verification and scans the manifest's main attributes. A token
     * (separated by comma, CR or LF) equal to entryPath written with '/' sets stream under
     * DSMCC-StreamDescription, and sets both flags under DSMCC-TriggerSignalling. Scanning stops
     * at the first match, so for an entry listed under both keys, the key iterated first decides
     * streamEvent. An empty jarPath or an IOException leaves both flags false.
     */
    private void checkManifest() {
        stream = false;
        streamEvent = false;
        if (jarPath.length() == 0) {
            return;
        }

        // 访问权限
        Manifest manifest;
        JarFile jarFile = null;

        // 这边有访问jar包的权限.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            jarFile = new JarFile(jarPath, false);
            manifest = jarFile.getManifest();
            Attributes attr = manifest.getMainAttributes();
            for (Iterator it = attr.keySet().iterator(); it.hasNext();) {
                Object o = it.next();
                Attributes.Name key = (Attributes.Name) o;
                boolean foundStreamFile = false;
                if (key.toString().equals("DSMCC-StreamDescription")) {
                    StringTokenizer st = new StringTokenizer(attr.getValue(key), ",\n\r");
                    while (st.hasMoreTokens()) {
                        String temp = st.nextToken();
                        if (temp.equals(entryPath.replace(MY_SEPARATOR_CHAR, separator))) {
                            stream = true;
                            foundStreamFile = true;
                            break;
                            // found a Stream file
                        }
                    }
                } else if (key.toString().equals("DSMCC-TriggerSignalling")) {
                    StringTokenizer st = new StringTokenizer(attr.getValue(key), ",\n\r");
                    while (st.hasMoreTokens()) {
                        String temp = st.nextToken();
                        if (temp.equals(entryPath.replace(MY_SEPARATOR_CHAR, separator))) {
                            stream = true;
                            streamEvent = true;
                            foundStreamFile = true;
                            break;
                            // found a event file
                        }
                    }
                }
                if (foundStreamFile) {
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 该函数可以读出模块的内容
    protected byte[] getFileBuffer() {
        // Reads the file at this object's plain File path, not the jar entry, into a buffer sized
        // by length(). Storing into fileBuffer also marks the object as loaded.
        File realFile = new File(super.getPath());
        long length = realFile.length();
        try {
            FileInputStream is = new FileInputStream(realFile);
            fileBuffer = new byte[(int) length];
            is.read(fileBuffer, 0, fileBuffer.length);
            is.close();
        } catch (IOException e) {
            return null;
        }
        return fileBuffer;
    }

    /**
     * The cast to T is erased, so a checked exception passes through callers that do not declare
     * it. The RuntimeException return type only lets callers write throw; the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
