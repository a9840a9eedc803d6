/*
 * Holds the preferences that describe a wanted scene. Each of five keys (0, 1, 2, 4 and 8) has an
 * optional object and a priority from REQUIRED to UNNECESSARY. The constructor resets every key to
 * a null object with UNNECESSARY priority. setPreference checks the key, the priority and the
 * object's type before storing both, and the two getters read them back.
 */
package org.havi.ui;

import com.cl.bdj.main.BDRootScene;

import java.awt.Dimension;
import java.awt.Point;

public class HSceneTemplate
{
    public static final int GRAPHICS_CONFIGURATION = 0;
    public static final int SCENE_PIXEL_DIMENSION = 1;
    public static final int SCENE_PIXEL_LOCATION = 2;
    public static final int SCENE_SCREEN_DIMENSION = 4;
    public static final int SCENE_SCREEN_LOCATION = 8;
    /**
     * Marker compared by identity in setPreference, where it is replaced by a real size; a
     * separately built Dimension(-1, -1) is stored as given.
     */
    public static final Dimension LARGEST_PIXEL_DIMENSION = new Dimension(-1, -1);
    public static final int PREFERENCE_FIRST = 0;
    public static final int PREFERENCE_LAST = 8;
    public static final int REQUIRED = 1;
    public static final int PREFERRED = 2;
    public static final int UNNECESSARY = 3;
    private HGraphicsConfiguration graphicsConfiguration = null;
    private int[] priorities;
    private Dimension pixelDimension = null;
    private Point pixelLocation = null;
    private HScreenDimension screenDimension = null;
    private HScreenPoint screenLocation = null;
    
    public HSceneTemplate()
    {
        // Must be allocated before the setPreference calls below, which write into it; length 9
        // lets key 8 (PREFERENCE_LAST, equal to SCENE_SCREEN_LOCATION) be used directly as an
        // index, leaving slots 3, 5, 6 and 7 unused.
        priorities = new int[9];
        setPreference(GRAPHICS_CONFIGURATION, null, UNNECESSARY);
        setPreference(SCENE_PIXEL_DIMENSION, null, UNNECESSARY);
        setPreference(SCENE_PIXEL_LOCATION, null, UNNECESSARY);
        setPreference(SCENE_SCREEN_DIMENSION, null, UNNECESSARY);
        setPreference(SCENE_SCREEN_LOCATION, null, UNNECESSARY);
    }

    public Object getPreferenceObject(int preference)
    {
        checkPreference(preference);
        // PREFERENCE_FIRST and PREFERENCE_LAST share the values of GRAPHICS_CONFIGURATION and
        // SCENE_SCREEN_LOCATION, so these branches cover all five keys and return the stored
        // reference.
        if (preference == PREFERENCE_FIRST)
            return graphicsConfiguration;
        else if (preference == SCENE_PIXEL_DIMENSION)
            return pixelDimension;
        else if (preference == SCENE_PIXEL_LOCATION)
            return pixelLocation;
        else if (preference == SCENE_SCREEN_DIMENSION)
            return screenDimension;
        else if (preference == PREFERENCE_LAST)
            return screenLocation;
        else
            return null;
    }

    public int getPreferencePriority(int preference)
    {
        checkPreference(preference);
        // checkPreference limits the index to the five keys, and the constructor gives each of
        // them a priority.
        return priorities[preference];
    }

    public void setPreference(int preference, Object object, int priority)
    {
        checkPreference(preference);
        // Only priorities 1 to 3 pass, and the check runs before any field changes, so a bad
        // priority leaves the template untouched.
        if (priority < REQUIRED || priority > UNNECESSARY)
            throw new IllegalArgumentException("unknown priority");
        if (preference == GRAPHICS_CONFIGURATION)
        {
            if (object == null)
                graphicsConfiguration = null;
            else if (object instanceof HGraphicsConfiguration)
                graphicsConfiguration = (HGraphicsConfiguration)object;
            else
                throw new IllegalArgumentException("wrong object type for GRAPHICS_CONFIGURATION");
        }
        else if (preference == SCENE_PIXEL_DIMENSION)
        {
            if (object == null)
                pixelDimension = null;
            else if (object instanceof Dimension)
            {
                // Identity test, so only the shared LARGEST_PIXEL_DIMENSION instance triggers
                // substitution; the size is fixed now, from the root scene when one exists and
                // 1920 x 1080 otherwise, so later root scene changes are not seen.
                if (object == LARGEST_PIXEL_DIMENSION)
                {
                    if(BDRootScene.getRootScene() != null)
                        pixelDimension = BDRootScene.getRootScene().getSize();
                    else
                        pixelDimension = new Dimension(1920, 1080);
                }
                else
                    pixelDimension = (Dimension)object;
            }
            else
                throw new IllegalArgumentException("wrong object type for SCENE_PIXEL_DIMENSION");
        }
        else if (preference == SCENE_PIXEL_LOCATION)
        {
            if (object == null)
                pixelLocation = null;
            else if (object instanceof Point)
                pixelLocation = (Point)object;
            else
                throw new IllegalArgumentException("wrong object type for SCENE_PIXEL_LOCATION");
        }
        else if (preference == SCENE_SCREEN_DIMENSION)
        {
            if (object == null)
                screenDimension = null;
            else if (object instanceof HScreenDimension)
                screenDimension = (HScreenDimension)object;
            else
                throw new IllegalArgumentException("wrong object type for SCENE_SCREEN_DIMENSION");
        }
        else if (preference == PREFERENCE_LAST)
        {
            if (object == null)
                screenLocation = null;
            else if (object instanceof HScreenPoint)
                screenLocation = (HScreenPoint)object;
            else
                throw new IllegalArgumentException("wrong object type for SCENE_SCREEN_LOCATION");
        }
        else
            throw new IllegalArgumentException("unknown preference");
        // Stored only after the object was accepted; a wrong-typed object throws above, so both
        // the object and the old priority stay as they were.
        priorities[preference] = priority;
    }

    private static void checkPreference(int preference)
    {
        // Accepts exactly 0, 1, 2, 4 and 8; for example 3 or 16 throws before either array index
        // or field is touched.
        if (preference != GRAPHICS_CONFIGURATION && preference != SCENE_PIXEL_DIMENSION && preference != SCENE_PIXEL_LOCATION && preference != SCENE_SCREEN_DIMENSION && preference != PREFERENCE_LAST)
            throw new IllegalArgumentException("unknown preference");
        else
            return;
    }

}
