/*
 * Keeps one factory per xlet context, and each factory holds at most one scene at a time. The
 * creation methods add a scene to the root scene and refuse a second one, while dispose() removes
 * and releases it. Scene bounds come from HSceneTemplate preferences through computeBounds(),
 * which turns screen fractions into pixels relative to the graphics plane's display position. The
 * last template applied is kept, so resizeCurrentScene() can recompute bounds later.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class HSceneFactory {
	/**
	 * Static and shared by every context, it guards the lazy creation below so two threads of the
	 * same context cannot both create a factory.
	 */
	private static Object lock = new Object();

	public static HSceneFactory getInstance() {
		MainXletContext xletContext = MainXletContext.getCurrentContext();
		// Reports an assertion when the current context is missing or disposed, before the factory
		// stored on it is looked up.
		if (null == xletContext || xletContext.isDisposed()) {
			BDJAssert.doAssert(false, (new StringBuffer()).append("the xlet context is already disposed:").append(xletContext).toString());
		}
		synchronized (lock) {
			if (null == xletContext.m_xletHSceneFactory) {
				xletContext.m_xletHSceneFactory = new HSceneFactory();
			}
		}
		return xletContext.m_xletHSceneFactory;
	}
	
	// Required preferences are applied first, then preferred ones override them.
	private static Rectangle computeBounds(HSceneTemplate sceneTemplate)
	{
		Point point = null;
		Dimension dimension = null;
		// PREFERRED entries are read in the first pass and REQUIRED ones in the second, so a
		// REQUIRED value overwrites a PREFERRED one. Within a pass, a screen location overwrites a
		// pixel location, and a screen dimension overwrites a pixel dimension.
		int[] priorities = { HSceneTemplate.PREFERRED, HSceneTemplate.REQUIRED };
		for (int i = 0; i < priorities.length; i++)
		{
		    Object preference;
		    if (sceneTemplate.getPreferencePriority(HSceneTemplate.SCENE_PIXEL_LOCATION) == priorities[i])
		    {
			preference = sceneTemplate.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_LOCATION);
			if (preference != null) {
			    point = (Point)preference;
			}
		    }
		    if (sceneTemplate.getPreferencePriority(HSceneTemplate.SCENE_SCREEN_LOCATION) == priorities[i])
		    {
			preference = sceneTemplate.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_LOCATION);
			if (preference != null)
			{
			    HScreenPoint screenPoint = (HScreenPoint)preference;
			    int[] screenSize = BDJPlaneControlHelper.getScreenSize();
			    Rectangle displayPosition = BDJPlaneControlHelper.getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
			    float[] coordinates = { screenPoint.x, screenPoint.y };
			    // Removes the display offset in screen fractions, then scales to pixels and
			    // truncates toward zero. For example, with a 1920-wide screen and a display x of
			    // 192, a point x of 0.5 gives (0.5 - 0.1) * 1920 = 768.
			    coordinates[0] -= (float)displayPosition.x / screenSize[0];
			    coordinates[1] -= (float)displayPosition.y / screenSize[1];
			    coordinates[0] *= screenSize[0];
			    coordinates[1] *= screenSize[1];
			    point = new Point((int)coordinates[0], (int)coordinates[1]);
			}
		    }
		    if (sceneTemplate.getPreferencePriority(HSceneTemplate.SCENE_PIXEL_DIMENSION) == priorities[i])
		    {
			preference = sceneTemplate.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_DIMENSION);
			if (preference != null) {
			    dimension = (Dimension)preference;
			}
		    }
		    if (sceneTemplate.getPreferencePriority(HSceneTemplate.SCENE_SCREEN_DIMENSION) == priorities[i])
		    {
			preference = sceneTemplate.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_DIMENSION);
			if (preference != null)
			{
			    int[] screenSize = BDJPlaneControlHelper.getScreenSize();
			    HScreenDimension screenDimension = (HScreenDimension)preference;
			    float[] size = new float[] { screenDimension.width, screenDimension.height };
			    // The fallback size applies only when both sides are zero, and only to this
			    // dimension branch. On a 1920x1080 screen, 0.5 x 0.5 gives 960x540.
			    if ((screenSize[0] == 0) && (screenSize[1] == 0))
			    {
				BDJTrace.error("got unexpected screen size (0, 0) !!!");
				screenSize[0] = 1920;
				screenSize[1] = 1080;
			    }
			    size[0] *= screenSize[0];
			    size[1] *= screenSize[1];
			    dimension = new Dimension((int)size[0], (int)size[1]);
			}
		    }
		}
		// With no usable preferences, the scene defaults to the origin and the graphics plane's
		// original size.
		if (point == null) {
		    point = new Point(0, 0);
		}
		if (dimension == null)
		{
		    int[] originalPlaneSize = BDJPlaneControlHelper.getOriginalPlaneSize(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
		    dimension = new Dimension(originalPlaneSize[0], originalPlaneSize[1]);
		}
		return new Rectangle(point.x, point.y, dimension.width, dimension.height);
	}

    /**
     * The single live scene; null before the first creation and after dispose().
     */
    private HScene m_scene = null;
    
    /**
     * The template last applied by getBestScene() or createDefaultScene(), reused by
     * resizeCurrentScene().
     */
    private HSceneTemplate template;

	private HSceneFactory() {
	}

	public void dispose(HScene scene) {
		// Does nothing without a current scene or argument. A different scene only gets a log
		// line; the current scene is still removed and released, and the root scene repaints the
		// freed area.
		if ((null == m_scene) || (null == scene)) {
			return;
		}
		if (!scene.equals(m_scene)) {
			BDJTrace.info("Error!! input scene != m_scene");
		}
		BDRootScene.getRootScene().remove(m_scene);
		m_scene.release();
		m_scene = null;
		BDRootScene.getRootScene().repaint();
	}

	public synchronized HScene getBestScene(HSceneTemplate sceneTemplate) {
		// Returns null when a scene already exists. Otherwise it builds the default scene and then
		// replaces its bounds and stored template with those from the given template.
		if (m_scene != null) {
			return null;
		}
		if (sceneTemplate == null) {
			return getDefaultHScene();
		}
		HScene scene = createDefaultScene();
		if (scene == null) {
			return null;
		}
		Rectangle bounds = computeBounds(sceneTemplate);
		scene.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);

		template = sceneTemplate;

		return scene;
	}

	public synchronized HSceneTemplate getBestSceneTemplate(HSceneTemplate sceneTemplate) {
		return sceneTemplate;
	}

	public synchronized HScene getDefaultHScene() {
		// The only creation method that hands back an existing scene instead of null; the screen
		// overload below ignores its argument.
		if (m_scene != null) {
			return m_scene;
		}
		return createDefaultScene();
	}

	public synchronized HScene getDefaultHScene(HScreen screen) {
		return getDefaultHScene();
	}

	public synchronized HScene getFullScreenScene(HGraphicsDevice device) {
		// The device is ignored; the scene gets default full-screen bounds.
		if (m_scene != null) {
			return null;
		}
		return createDefaultScene();
	}

	public void resizeCurrentScene() {
		if (m_scene == null) {
			return;
		}
		// Recomputes bounds from the stored template, for instance after the plane or display
		// position changes.
		resizeScene(m_scene, template);
	}

	public HSceneTemplate resizeScene(HScene scene, HSceneTemplate sceneTemplate) {
		// Throws when no scene is held. Bounds are applied to the scene passed in, and the
		// returned template is rebuilt from those new bounds.
		if (m_scene == null) {
			throw new IllegalStateException("HScene has been disposed");
		}
		Rectangle bounds = computeBounds(sceneTemplate);
		scene.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		return scene.getSceneTemplate();
	}

	private HScene createDefaultScene() {
		if (m_scene != null) {
			System.out.println("HSceneFactory: Requested an HScene but another object already exists!");
			return null;
		}
		m_scene = new HScene();

		HSceneTemplate defaultTemplate = new HSceneTemplate();
		// Both preferences are PREFERRED and cover the whole screen from its origin, so
		// getBestScene() can override them.
		defaultTemplate.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(1.0F, 1.0F),
				HSceneTemplate.PREFERRED);
		defaultTemplate.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(0.0F, 0.0F),
				HSceneTemplate.PREFERRED);
		Rectangle bounds = computeBounds(defaultTemplate);
		m_scene.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		template = defaultTemplate;
		BDRootScene.getRootScene().add(m_scene);
		return m_scene;
	}

	final void disposeCurrentScene() {
		// Package-private path for disposing whatever scene is current; it is a no-op when none
		// exists.
		dispose(m_scene);
	}
}
