/*
 * URL class loader for one xlet that, when the app is signed, refuses any class or resource the
 * context marks as unsigned. Each lookup runs between enterMiddleWare and leaveMiddleWare on the
 * security manager. The leave sits in a finally block, so it happens on every path, including a
 * thrown exception. dispose drops the context, class path and security manager references.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.net.URL;
import java.net.URLClassLoader;

final class SignedAppClassLoader extends URLClassLoader {
    private URL[] classPath = null;
    private MainXletContext context = null;
    private BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
    
    public SignedAppClassLoader(URL[] urls, MainXletContext context) {
        super(urls);
        this.context = context;
        this.classPath = urls;
    }
    
    /**
     * A signed app that asks for an unsigned file gets null, as if the resource were absent,
     * instead of an exception.
     */
    public final URL getResource(String name) {
        this.securityManager.enterMiddleWare();
        
        try {
            if (this.context.isAppSigned() && this.context.isUnsignedFile(name)) {
                BDJTrace.info("[BD Guideline] Signed application can't load unsigned data via its class loader");
                
                URL result = null;
                return result;
            }
            
            URL result = super.getResource(name);
            return result;
        } finally {
            this.securityManager.leaveMiddleWare();
        }
    }

    /**
     * Drops this loader's references, then calls finalize and prints anything it throws.
     */
    public final void dispose() {
        this.context = null;
        this.classPath = null;
        this.securityManager = null;
        try {
            finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    protected final Class findClass(String name) throws ClassNotFoundException {
        // Lookups after the context is cleared or disposed fail before the security manager is
        // entered.
        if (this.context == null || this.context.isDisposed()) {
            throw new ClassNotFoundException("The xlet context has been disposed: "
                                             + this.context);
        }
        
        this.securityManager.enterMiddleWare();
        try {
            // The class name is mapped to its file path for the unsigned check; for example, a.b.C
            // becomes a/b/C.class.
            if (this.context.isAppSigned() 
                && this.context.isUnsignedFile((name.replace('.', '/'))+".class")) {
             
                throw new ClassNotFoundException("[BD Guideline] Signed application can't load unsigned data via its class loader");
            }
            
            try {
                return super.findClass(name);
            }
            catch (ClassNotFoundException e) {
                // On a miss with debug logging on, each class path entry is logged with its index
                // before the same exception is rethrown.
                if (RegistryHelper.isDebugLogEnabled()) {
                    BDJTrace.info("Can't find class:" + name 
                                  + ", start printing class path ...");

                    for (int i = 0; i < this.classPath.length; i++) {
                        BDJTrace.info("ClassPath<" + i + ">:" + this.classPath[i]);
                    }
                }
                throw e;
            }
        } finally {
            this.securityManager.leaveMiddleWare();
        }
    }

}
