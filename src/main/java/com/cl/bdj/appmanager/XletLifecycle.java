/*
 * Static steps that run each xlet lifecycle call (load, init, start, pause and destroy) on a
 * runner context and turn every exception into a false result, so callers see only success or
 * failure. Before loadApp builds the class loader and the xlet instance, it applies per-disc
 * settings. It chooses them from the current disc ID, a Base64 SHA-1 of the app's root
 * certificate, the class name and the app IDs. The other steps call the matching Xlet method on
 * the instance that loadApp stored, so load must run first.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.lang.reflect.Method;
import java.security.MessageDigest;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletStateChangeException;

import java.util.Base64;

final class XletLifecycle {
	/**
	 * Both fields are read once, when the class loads, so a later change to debug logging does not
	 * affect these traces.
	 */
	private static final BDJAppManager appManager = BDJAppManager.getAppManager();
	private static final boolean debugLogEnabled = RegistryHelper.isDebugLogEnabled();
	
    public static boolean destroyApp(XletRunnerContext appRunCtx, boolean unconditional) {
        boolean result = true;
        
        if (debugLogEnabled)
            BDJTrace.info("destroy BD-J app : " + appRunCtx.xletContext.getMainClassname());
        
        // For this disc ID and class name, a static graphics speed mode is switched off through
        // reflection before the destroy; loadApp switches the same mode on when its matching
        // branch is taken.
        if (BDJTitleInfoHelper.getCurrentDiscIdFromC().equals("44697363203100000000000000000000")
            && appRunCtx.name.equalsIgnoreCase("com.disney.ui.Starter")) {
            
            BDJTrace.trace("Warning!! Workaround for Chicken Little");
            try {
                Class QTClass = Class.forName("java.awt.QtGraphics");
                Method m = QTClass.getMethod("DisableLimitSpeedMode", null);
                m.setAccessible(true);
                m.invoke(null, null);
            }
            catch (Exception e) {
                // A reflection failure, such as a missing class or method, is only logged, and the
                // destroy goes on.
                BDJTrace.error(e.getMessage());
            }
        }
        try {
            // unconditional is passed straight to destroyXlet; an XletStateChangeException, which
            // an xlet may throw to refuse a conditional destroy, gives false like any other
            // throwable.
            appRunCtx.xlet.destroyXlet(unconditional);
        } catch (XletStateChangeException exception) {
            result = false;
            BDJTrace.error("destroyXlet throws XletStateChangeException: " 
                           + appRunCtx.xletContext.getMainClassname());
            exception.printStackTrace();
        } catch (Throwable exception) {
            result = false;
            BDJTrace.error("destroyXlet throws exception: "
                           + appRunCtx.xletContext.getMainClassname()
                           + ", " + exception);
            exception.printStackTrace();
        } finally {
            // A garbage collection is requested after every destroy attempt, whether or not it
            // threw.
            System.gc();
        }
        if (debugLogEnabled)
            BDJTrace.info("destroy BD-J app ended: "
                          + appRunCtx.xletContext.getMainClassname());
        
        return result;
    }

    public static boolean initApp(XletRunnerContext appRunCtx) {
        boolean result = true;
        if (debugLogEnabled) 
            BDJTrace.info("init BD-J app : " + appRunCtx.xletContext.getMainClassname());
        
        try {
            // The xlet receives its context here; any throwable, including an Error, is logged and
            // turned into false.
            appRunCtx.xlet.initXlet(appRunCtx.xletContext);
        } catch (XletStateChangeException exception) {
            result = false;
            BDJTrace.error("initXlet throws XletStateChangeException: "
                           + appRunCtx.xletContext.getMainClassname()); 
            exception.printStackTrace();
        } catch (Throwable exception) {
            result = false;
            BDJTrace.error("initXlet throws exception: "
                           + appRunCtx.xletContext.getMainClassname()
                           + ", " + exception);
            exception.printStackTrace();
        }
        
        if (debugLogEnabled)
            BDJTrace.info("init BD-J app ended: "
                          + appRunCtx.xletContext.getMainClassname());
        return result;
    }
    
    public static boolean loadApp(XletRunnerContext context) {
        boolean result = true;
        
        if (debugLogEnabled)
            BDJTrace.info("load BD-J app : " + context.name);
        
        // Loading runs in middleware mode, and the finally block leaves it on every path,
        // including exceptions.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            boolean jitSwitchHack = false;
            String jitDiableHack = null;
            String discId = BDJTitleInfoHelper.getCurrentDiscIdFromC();
            String rootCertHash = null;
            
            // Get SHA1 Digest of tha app's root certificate
            try {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                Base64.Encoder base64 = Base64.getEncoder();
                // The encoded certificate is hashed to 20 bytes, which Base64 turns into a
                // 28-character string compared below. If this fails, rootCertHash stays null, and
                // no branch that needs a hash can match.
                byte[] digest = md.digest(appManager.getCurrentRootCert().getEncoded());
                rootCertHash = base64.encodeToString(digest);
              } catch (Exception e) {
                  BDJTrace.info("Error happen!!");
                  e.printStackTrace();
              }
              
              // The branches are tested in order, and only the first match applies. For example,
              // this disc and class with a different certificate hash fall through to the next
              // branch, which checks only the disc and the name.
              if ("com.disney.ui.Starter".equals(context.xletContext.getMainClassname()) 
                  && "m9LbSMiy/xTHR0dlhJfYl81IqOE=".equals(rootCertHash) 
                  && "44697363203100000000000000000000".equals(discId)) {
                  
                  BDJTrace.trace("Warning!! Workaround for Guardian");
                  try {
                      Class QTClass = Class.forName("java.awt.QtGraphics");
                      // getDeclaredMethod with setAccessible lets this reach a method that need
                      // not be public; a failure is printed and loading continues.
                      Method m = QTClass.getDeclaredMethod("EnableWorkaroundGuardian", boolean.class);
                      m.setAccessible(true);
                      m.invoke(null, Boolean.TRUE);
                  }
                  catch (Exception e) {
                      e.printStackTrace();
                  }
              }
              else if (discId.equals("44697363203100000000000000000000") 
                       && context.name.equalsIgnoreCase("com.disney.ui.Starter")) {
                  
                  BDJTrace.trace("Warning!! Workaround for Chicken Little");
                  try {
                      Class QTClass = Class.forName("java.awt.QtGraphics");
                      Method m = QTClass.getMethod("EnableLimitSpeedMode", null);
                      m.setAccessible(true);
                      m.invoke(null, null);
                  }
                  catch (Exception e) {
                      e.printStackTrace();
                  }
              }
              else if (("333a313020546f2059756d61204e4100".equals(discId)
                        || "41545520503420302020000000000000".equals(discId)
                        || "7fff766952554e444f574e5f50310000".equals(discId)
                        || ("7fff7669474c43503100000000000000".equals(discId)
                            || "7fff766952554e444f574e5f50310400".equals(discId))
                        && "8qHUKDSjCDV6EKZ7O0yIZl3H124=".equals(rootCertHash))
                       && "bd".equals(context.name)
                       && 0x4000 == context.xletContext.getAID()) {
                  BDJTrace.trace("Warning!! Workaround for 3:10 to Yuma/Across The Universe/The Rundown(2003)/Good Luck Chuck(HLDS)");
                  // Sets the remote-control capability properties so that release and
                  // repeat-on-hold are on and hold-and-release is off.
                  System.setProperty("bluray.rccapability.release", "YES");
                  System.setProperty("bluray.rccapability.holdandrelease", "NO");
                  System.setProperty("bluray.rccapability.repeatonhold", "YES");
              }
              else if ("7fff7669414c4d4f535446414d503200".equals(discId)
                       && "8qHUKDSjCDV6EKZ7O0yIZl3H124=".equals(rootCertHash)
                       && 0x4000 == context.xletContext.getAID() 
                       && "bd".equals(context.name)
                       && 0x7FFF7669 == context.xletContext.getOID()) {
                  BDJTrace.trace("Warning!! Workaround for Almost Famous");
                  System.setProperty("bluray.rccapability.release", "YES");
                  System.setProperty("bluray.rccapability.holdandrelease", "NO");
                  System.setProperty("bluray.rccapability.repeatonhold", "YES");
              }
              else if ("7fff1192000000000000000000000001".equals(discId)
                       && "1fJawrqRYVvyAZa2yhCS5Tme/SU=".equals(rootCertHash)
                       && "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.name)) {
                  // The five branches that set jitSwitchHack differ only in disc ID and hash; each
                  // turns on the JIT-off switch passed to CUtil below.
                  jitSwitchHack = true;
              }
              else if ("2893ef50766c46d19f5c7139ba88297c".equals(discId)
                        && "O0wA1MwQiwse9vq1sVG7xrKzByo=".equals(rootCertHash)
                        && "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.name)) {
                  jitSwitchHack = true;
              }
              else if ("44697363203100000000000000000000".equals(discId)
                       && "lNhD7ORhJQqi39lEZHA7K8XKFdU=".equals(rootCertHash)
                       && "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.name)) {
                  jitSwitchHack = true;
              }
              else if ("2893ef50766c46d19f5c7139ba88297c".equals(discId)
                       && "Tkx7hoAg/EL6WJVjaEeZuhiuei0=".equals(rootCertHash)
                       && "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.name)) {
                  jitSwitchHack = true;
              }
              else if ("0".equals(discId)
                       && "O0wA1MwQiwse9vq1sVG7xrKzByo=".equals(rootCertHash)
                       && "com.thomson.bluray.bdjive.xlet.Xlet".equals(context.name)) {
                  jitSwitchHack = true;
              }
              else if ("7fff4c47000100100100000000000000".equals(discId) 
                       && "GSdv1tpTkmDNpv54+AzzlKBQlEI=".equals(rootCertHash) 
                       && "bd".equals(context.name) 
                       && 0x7FFF4C47 == context.xletContext.getOID() 
                       && 0x4000 == context.xletContext.getAID()) {
                  // For this disc, the network read and connect timeouts are set to 0, which the
                  // JDK's URL clients treat as no timeout. A disc that matches no branch gets
                  // 60000 ms instead. The other branches leave whatever value an earlier load set.
                  System.setProperty("sun.net.client.defaultReadTimeout", "0");
                  System.setProperty("sun.net.client.defaultConnectTimeout", "0");
              }
              else if ("44697363203100000000000000000000".equals(discId) 
                       && "6ZENsnxBgYhm6aD77VtszV/OUtU=".equals(rootCertHash) 
                       && "Main".equals(context.name) 
                       && 0x7FFF3856 == context.xletContext.getOID() 
                       && 0x4000 == context.xletContext.getAID()) {
                  // Names one class, in slash form, for which the JIT is turned off.
                  jitDiableHack = "com/sony/spe/bdj/media/b";
              }
              else {
                  System.setProperty("sun.net.client.defaultReadTimeout", "60000");
                  System.setProperty("sun.net.client.defaultConnectTimeout", "60000");
              }

              // Both values are always passed, so a load that matches no branch resets them to
              // false and null.
              CUtil.setJITOffSwitch(jitSwitchHack);
              CUtil.setJITOffClass(jitDiableHack);

              // The loader is built from the context's class path, and the xlet is instantiated by
              // its name; a null instance counts as a failed load.
              context.classLoader = AppManagerUtil.createClassLoader(context.classPath, context.xletContext);
              context.xlet = (Xlet) AppManagerUtil.instantiate(context.classLoader, context.name);

              if(context.xlet == null) {
                  result = false;
              }    
        }
        catch(Throwable exception) {
            // Any throwable from the branches, the loader creation or the instantiation gives
            // false.
            result = false;
            BDJTrace.error("caught exception when it's loading the xlet");
            exception.printStackTrace();
        }
        finally { 
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
        
        if (debugLogEnabled)
            BDJTrace.info("load BD-J app ended : " + context.name);
        
        return result;
    }

    public static boolean pauseApp(XletRunnerContext appRunCtx) {
        boolean result = true;
        if (debugLogEnabled)
            BDJTrace.info("pause BD-J app : " + appRunCtx.xletContext.getMainClassname());
        
        try {
            // pauseXlet declares no checked exception, so a single catch turns any throwable into
            // false.
            appRunCtx.xlet.pauseXlet();
        } catch (Throwable exception) {
            result = false;
            BDJTrace.error("pauseXlet throws exception: "
                           + appRunCtx.xletContext.getMainClassname() 
                           + ", " + exception);
            exception.printStackTrace();
        }
        
        if (debugLogEnabled)
            BDJTrace.info("pause BD-J app ended: "
                          + appRunCtx.xletContext.getMainClassname());
        
        return result;
    }

    public static boolean startApp(XletRunnerContext appRunCtx) {
        boolean result = true; 
        if (debugLogEnabled)
            BDJTrace.info("start BD-J app : "
                          + appRunCtx.xletContext.getMainClassname());
        
        try {
            appRunCtx.xlet.startXlet();
        } 
        catch (OutOfMemoryError e) {
            BDJTrace.error("OutOfMemory => GC and try to start again!");
            System.gc();
            try {
                appRunCtx.xlet.startXlet();
            } catch (Throwable retryException) {
                result = false;
                BDJTrace.error("startXlet throws exception: "
                               + appRunCtx.xletContext.getMainClassname()
                               + ", " + retryException);
                retryException.printStackTrace();
            }
        } catch (XletStateChangeException exception) {
            // XletStateChangeException is caught separately only for its own log message, and the
            // result is the same false.
            result = false;
            BDJTrace.error("startXlet throws XletStateChangeException: "
                           + appRunCtx.xletContext.getMainClassname()); 
            exception.printStackTrace();
        } catch (Throwable exception) {
            result = false; 
            BDJTrace.error("startXlet throws exception: "
                           + appRunCtx.xletContext.getMainClassname()
                           + ", " + exception);
            exception.printStackTrace();
        }
        
        if (debugLogEnabled)
            BDJTrace.info("start BD-J app ended: "
                          + appRunCtx.xletContext.getMainClassname());
        
        return result;
    }
}
