/*
 * Routes drawing, image creation and font mapping through members of the Qt-based AWT classes
 * QtGraphics, QtGraphicsConfiguration and QtFontMetrics, reached by reflection. Where those
 * classes or members are absent it falls back to the standard JDK AWT. drawStringWithMarkup and
 * mapFontName are bracketed by BDJSecurityManager's enterMiddleWare and leaveMiddleWare, with the
 * leave in a finally block. Class objects for the reflective signatures are loaded on first use
 * and kept in static fields. Thread suspend, resume and stop run as privileged actions.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.main.Graphics2DWrapper;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.util.Hashtable;
import java.util.Map;

final class QtGraphicsHelper extends PortingHelper
{

    /**
     * Shared instance, created when the class loads.
     */
    public static QtGraphicsHelper instance = new QtGraphicsHelper();
    /**
     * These Class fields are caches: loadClass fills each one on first use, and later calls reuse
     * it.
     */
    private static Class graphics2DWrapperClass;
    private static Class stringClass;
    private static Class intArrayClass;
    private static Class byteArrayClass;
    private static Class objectClass;
    // Without Qt's QtFontMetrics: the JDK's fonts of the mapped font files, by lowercase name.
    private static final Map jdkFonts = new Hashtable();

    QtGraphicsHelper()
    {
    }

    /**
     * Asks the default screen configuration for a translucent image of w by h. A null result is
     * logged with a stack trace and returned as is; a real image gets dirty-rectangle tracking
     * from GraphicsPlaneImp.
     */
    public final BufferedImage createBufferedImage(int w, int h)
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gs.getDefaultConfiguration();
        BufferedImage image = gc.createCompatibleImage(w, h, Transparency.TRANSLUCENT);
        if(image == null)
        {
            BDJTrace.error("createCompatibleImage() returned null");
            (new Exception()).printStackTrace();
        }
        if(image != null)
        {
            GraphicsPlaneImp.enableDirtyRectangles(image);
        }
        return image;
    }

    public final void drawStringWithMarkup(Graphics g, String str, int x, int y, int maxWidth, int charList[], byte dict[])
    {
        // Paired with leaveMiddleWare in the finally block, so every exit, including the fallback,
        // leaves middleware mode.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try
        {
            Object qtGraphics = null;
            Class qtGraphicsClass = null;
            Method method = null;
            if(g instanceof Graphics2DWrapper)
            {
                // Graphics2DWrapper hides the native object in its private wrappedGraphics field, which
                // is read reflectively.
                Class graphics2DWrapperClass1 = graphics2DWrapperClass == null ? graphics2DWrapperClass = loadClass("com.cl.bdj.main.Graphics2DWrapper") : graphics2DWrapperClass;
                Field field = graphics2DWrapperClass1.getDeclaredField("wrappedGraphics");
                field.setAccessible(true);
                qtGraphics = field.get(g);
            } else
            {
                qtGraphics = g;
            }
            // The target method takes (String, int, int, int, int[], byte[]), and the int
            // arguments are boxed for Method.invoke.
            qtGraphicsClass = Class.forName("java.awt.QtGraphics");
            Class stringClass1 = stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass;
            Class intClass = Integer.TYPE;
            Class intArrayClass1 = intArrayClass == null ? intArrayClass = loadClass("[I") : intArrayClass;
            Class byteArrayClass1 = byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass;
            method = qtGraphicsClass.getDeclaredMethod("drawStringWithMarkup", new Class[] {
                stringClass1, intClass, intClass, intClass, intArrayClass1, byteArrayClass1
            });
            Object arguments[] = {
                str, new Integer(x), new Integer(y), new Integer(maxWidth), charList, dict
            };
            method.setAccessible(true);
            method.invoke(qtGraphics, arguments);
        }
        catch(Throwable e)
        {
            // Any failure ends here, from a missing QtGraphics class to an exception thrown inside
            // the call. The string is then drawn plainly at x, y, and maxWidth, charList and dict
            // are not used.
            g.drawString(str, x, y);
        }
        finally
        {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
    }

    /**
     * First tries QtGraphicsConfiguration's own method on the default configuration. A missing
     * class or method, or a configuration of another type, throws inside the try; the exception is
     * printed and image stays null for the fallback.
     */
    public final BufferedImage getImageFromDefaultGraphicDevice()
    {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gs = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gs.getDefaultConfiguration();
        BufferedImage image = null;
        try
        {
            Class qtGraphicsConfigurationClass = Class.forName("java.awt.QtGraphicsConfiguration");
            Method method = qtGraphicsConfigurationClass.getDeclaredMethod("getImageFromDefaultGraphicDevice", null);
            method.setAccessible(true);
            image = (BufferedImage)method.invoke(gc, null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(image == null)
        {
            // Without Qt's member: an image of the HAVi resolution from the JDK's AWT.
            int[] size = AppsDatabaseHelper.getInitHAVIResolution();
            image = gc.createCompatibleImage(size[0], size[1], Transparency.TRANSLUCENT);
            // The JDK sets its font system up once, on first use: here, with the platform's rights,
            // not in an xlet's thread, where a refused check would leave it broken for good.
            image.createGraphics().getFontMetrics();
        }
        // Reached with null only when the fallback also failed; the null is still returned, so
        // callers must accept it.
        if(image == null)
        {
            BDJTrace.error("createCompatibleImage() returned null");
            (new Exception()).printStackTrace();
        }
        if(image != null)
        {
            GraphicsPlaneImp.enableDirtyRectangles(image);
        }
        return image;
    }

    /**
     * Under Qt, this stores the lowercased native name with the logical name in QtFontMetrics'
     * static fontNameMap, using a reflected put(Object, Object). Because the method is found with
     * getDeclaredMethod, the map's runtime class must declare put itself. Only a
     * ClassNotFoundException leads to the JDK fallback; any other reflective failure is printed
     * and the name stays unmapped.
     */
    public final void mapFontName(String nativeFont, String logicalFont)
    {
        BDJSecurityManager.getInstance().enterMiddleWare();
        try
        {
            Class qtFontMetricsClass = Class.forName("java.awt.QtFontMetrics");
            Field fontNameMapField = qtFontMetricsClass.getDeclaredField("fontNameMap");
            fontNameMapField.setAccessible(true);
            // The field is static, so get takes null as the instance.
            Object map = fontNameMapField.get(null);
            Class mapClass = map.getClass();
            Method putMethod = mapClass.getDeclaredMethod("put", new Class[] {
                objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass, objectClass == null ? objectClass = loadClass("java.lang.Object") : objectClass
            });
            putMethod.invoke(map, new Object[] {
                nativeFont.toLowerCase(), logicalFont
            });
        }
        catch(ClassNotFoundException e)
        {
            // The JDK's font system gets the font file instead (the native install answered its
            // path): its family is registered, and the name stands for the font.
            try
            {
                // On this path logicalFont is read as a TrueType file path; a missing or
                // unreadable file lands in the catch below and the name stays unmapped.
                Font font = Font.createFont(Font.TRUETYPE_FONT, new File(logicalFont));
                GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font);
                // The key is lowercased the same way as under Qt, so mapFontName("SansSerif",
                // path) followed by getMappedFont("SANSSERIF") finds the font.
                jdkFonts.put(nativeFont.toLowerCase(), font);
            }
            catch(Exception e1)
            {
                BDJTrace.error("font " + logicalFont + " not registered: " + e1);
            }
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch(IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
        }
        finally
        {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
    }

    /**
     * Returns null for any name not mapped through the JDK path. That includes every name mapped
     * while QtFontMetrics is present, since only the fallback fills jdkFonts.
     */
    public final Font getMappedFont(String writtenName)
    {
        return (Font) jdkFonts.get(writtenName.toLowerCase());
    }

    /**
     * Thread control goes through Thread's own suspend/resume/stop inside doPrivileged, so only this
     * helper's permissions are checked.
     */
    public final void resumeThread(Thread pThread)
    {
        AccessController.doPrivileged(new ResumeThreadAction(this, pThread));
    }

    public final void setDefaultTitleFontName(String defaultFontName)
    {
        // Maps the logical sansserif family to the given font, through the same Qt or JDK path as
        // mapFontName.
        mapFontName(new String("sansserif"), defaultFontName);
    }

    /**
     * Same privileged route as resumeThread; Thread.stop makes the target thread throw ThreadDeath
     * from wherever it is running.
     */
    public final void stopThread(Thread pThread)
    {
        AccessController.doPrivileged(new StopThreadAction(this, pThread));
    }

    /**
     * Same privileged route as resumeThread; the suspended thread keeps any monitors it holds
     * until resumeThread is called for it.
     */
    public final void suspendThread(Thread pThread)
    {
        AccessController.doPrivileged(new SuspendThreadAction(this, pThread));
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so callers that catch only
     * Exception do not handle it; drawStringWithMarkup catches Throwable and falls back. "[I" and
     * "[B" are the JVM names of int[] and byte[].
     */
    private static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
