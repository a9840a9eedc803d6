/*
 * Acts as the one top-level AWT frame that holds every HScene and merges their off-screen buffers
 * into a shared plane image, which it hands to a graphics plane manager. initRootScene creates the
 * shared instance once and wakes threads blocked in waitForRootSceneReady. initPresentation shows
 * the frame and starts a background thread. Each painting-latency interval that thread checks
 * whether notifyDirty has set the dirty flag while apps are active, and if so calls syncGraphics.
 * updateFrame then takes one of three paths: a full redraw when the scene snapshot changed, a
 * direct hand-off of a lone scene's buffer, or merging only the union of dirty rectangles.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.GlobalSettings;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import org.dvb.ui.DVBGraphics;
import org.havi.ui.HActionable;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.event.HActionEvent;

public class BDRootScene extends Frame implements AWTEventListener, KeyListener, Runnable {
    /**
     * Read from the registry when the update thread starts; while true, setDirty clears dirty
     * straight away, so the loop never syncs.
     */
    private boolean              disableBdjGraphic        = false;

    /**
     * Set by setDirty and cleared at the start of updateFrame; the update loop polls it each
     * cycle.
     */
    private boolean              dirty                    = false;

    /**
     * Time the last syncGraphics finished; run syncs only once more than one latency interval has
     * passed since it.
     */
    private long                 lastSyncTime             = 0;

    /**
     * Per-scene order, visibility and geometry from the last updateFrame; null until the first
     * call, so the first frame always takes the full redraw path.
     */
    private ComponentRecord[]    previousSnapshot;

    private static final boolean dumpGraphicCommands      = RegistryHelper.isDumpGraphicCommand();

    /**
     * Written under readyMonitor; becomes true once initRootScene has created the instance.
     */
    private static boolean       rootSceneInitialized     = false;

    /**
     * Guards creation of rootScene and the one-time setting of presentationStarted.
     */
    private static final Object  rootSceneLock            = new Object();

    /**
     * Held by syncGraphics so that only one updateFrame composes into the shared image at a time.
     */
    private static final Object  frameLock                = new Object();

    private static Object        readyMonitor             = new Object();

    private static BDRootScene   rootScene                = null;

    /**
     * Set once by initPresentation; until then syncGraphics returns without drawing.
     */
    private static boolean       presentationStarted      = false;

    /**
     * Receives each composed frame; created by the factory in the constructor.
     */
    private GraphicsPlaneManager planeManager             = null;

    public static synchronized boolean checkGraphicsPlaneSize() {
        return checkGraphicsPlaneSize(false);
    }

    /**
     * Returns true only when a root scene exists and its size differs from the screen size. With
     * justCheck false it also hides, resizes and re-shows the frame. A null size, or exactly
     * (0,0), logs an error and returns false; (0,720) passes because both parts must be zero to
     * fail. Example: root 1280x720, screen 1920x1080 logs the change, resizes and returns true.
     */
    public static synchronized boolean checkGraphicsPlaneSize(boolean justCheck) {
        BDRootScene rootScene;
        int[] size = BDJPlaneControlHelper.getScreenSize();
        if (size == null) {
            BDJTrace.error("[resolution] screen size unknown");
            return false;
        } else if (size[0] == 0 && size[1] == 0) {
            BDJTrace.error("[resolution] screen size (0, 0) is invalid");
            return false;
        } else {
            Dimension newSize = new Dimension(size[0], size[1]);
            if ((rootScene = BDRootScene.getRootScene()) != null && !rootScene.getSize().equals(newSize)) {
                BDJTrace.info("[resolution] Root scene change resolution: (" + rootScene.getWidth() + ","
                        + rootScene.getHeight() + ")" + " -> " + "(" + newSize.width + "," + newSize.height + ")");
                if (false == justCheck) {
                    rootScene.setVisible(false);
                    rootScene.setSize(newSize);
                    rootScene.setVisible(true);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Returns null until initRootScene has run.
     */
    public static BDRootScene getRootScene() {
        synchronized (rootSceneLock) {
            return rootScene;
        }
    }

    /**
     * A second call returns without change. The flag is set and readyMonitor notified so
     * waitForRootSceneReady callers wake; rootSceneLock is notified too for any waiter on it.
     */
    public static synchronized void initRootScene() {
        synchronized (rootSceneLock) {
            if (rootScene == null) {
                rootScene = new BDRootScene();
                synchronized (readyMonitor) {
                    rootSceneInitialized = true;
                    readyMonitor.notifyAll();
                }
                rootSceneLock.notifyAll();
            } else {
                return;
            }
        }
    }

    public static boolean isPresentationStarted() {
        return presentationStarted;
    }

    /**
     * True once the instance is assigned; reads the field directly rather than through
     * rootSceneLock.
     */
    public static boolean isRootSceneReady() {
        if (rootScene != null)
            return true;
        return false;
    }

    /**
     * Before initRootScene, getRootScene returns null and the resulting NullPointerException is
     * swallowed, so the call does nothing; any other throwable is printed.
     */
    public static void notifyDirty() {
        try {
            getRootScene().setDirty();
        } catch (NullPointerException npe) {
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns at once if initRootScene already ran, otherwise blocks on readyMonitor; an interrupt
     * ends the wait, so the caller may return before the scene exists.
     */
    public static void waitForRootSceneReady() {
        synchronized (readyMonitor) {
            if (!rootSceneInitialized) {
                try {
                    readyMonitor.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public BDRootScene() {
        this.addKeyListener(this);
        // key events of every component, for the scenes' shortcuts (eventDispatched)
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        int[] initHAVIResolution = AppsDatabaseHelper.getInitHAVIResolution();
        // Index 0 is the width and index 1 the height of the initial HAVi resolution.
        this.setSize(initHAVIResolution[0], initHAVIResolution[1]);
        this.planeManager = GraphicsPlaneManagerFactory.createGraphicsPlaneManager();
        // With no layout manager the frame never moves scenes; each HScene's own x and y are used
        // directly when merging.
        this.setLayout(null);
    }

    /**
     * Does nothing unless the scene is a descendant. Moving it to index 0 puts it on top, because
     * the merge loops draw from the last index to the first, so index 0 is drawn last. The focus
     * owner is saved first and asked for focus again, since removing a component can take focus
     * from it.
     */
    public void bringToFront(HScene scene) {
        if (this.isAncestorOf(scene)) {
            Component focusOwner = this.getFocusOwner();
            synchronized (this.getTreeLock()) {
                this.remove(scene);
                this.add(scene, 0);
            }
            if (focusOwner != null) {
                focusOwner.requestFocus();
            }

        }
    }

    /**
     * Key presses are checked against the default HScene's shortcut table, and while its shortcuts
     * are enabled a match fires an action event on that component. Id 1001 is ActionEvent.ACTION_PERFORMED. Events from an
     * unknown app context are asserted and dropped.
     */
    public void eventDispatched(AWTEvent event) {
        if (event instanceof KeyEvent && event.getID() == KeyEvent.KEY_PRESSED) {
            KeyEvent keyEvent = (KeyEvent) event;

            MainXletContext context = MainXletContext.getCurrentContext();
            if (context == null) {
                BDJAssert.doAssert(false, "eventDispatched() called in an unknown app context");
                return;
            }

            // The context is only checked for presence; the shortcut lookup always goes to the
            // factory's default HScene.
            HScene scene = HSceneFactory.getInstance().getDefaultHScene();
            HActionable shortcutElement = scene.getShortcutComponent(keyEvent.getKeyCode());
            // Fires only when the key maps to a component and the scene's shortcuts are enabled.
            if (shortcutElement != null && scene.isEnableShortcuts()) {
                HActionEvent hActionEvent = new HActionEvent(shortcutElement, HActionEvent.ACTION_PERFORMED,
                        shortcutElement.getActionCommand());
                shortcutElement.processHActionEvent(hActionEvent);
            }
        }
    }

    /**
     * Unlike updateFrame's dirty-rectangle path, this treats every visible scene's whole area as
     * dirty, merges all scenes into the shared plane image and submits it.
     */
    public void forceUpdateFullHScenes() {
        // No plane manager on the AWT path (GraphicsPlaneManagerFactory): the scenes draw on screen.
        if (this.planeManager == null)
            return;
        Component[] cs = this.getComponents();

        BufferedImage mixedImage = (BufferedImage) HGraphicsHelper.getInstance().getImageData();
        Graphics2D g = (Graphics2D) mixedImage.getGraphics();
        g.setComposite(AlphaComposite.Src);

        // The box starts inverted (min = image size, max = 0), so the first scene sets it; with no
        // visible scene it stays empty and the method returns below.
        int unionMinX = mixedImage.getWidth(), unionMaxX = 0, unionMinY = mixedImage.getHeight(), unionMaxY = 0;

        // Every child is cast to HScene; the loop runs from the last index down to 0.
        for (int i = cs.length - 1; i >= 0; --i) {
            HScene scene = (HScene) cs[i];
            synchronized (scene) {
                BufferedImage image = scene.getBuffer();
                if (image != null && scene.isVisible() && scene.isDisplayable()) {
                    // whole scene, relative to its own origin
                    int[] dirtyRectangles = new int[] { 0, 0, scene.getWidth(), scene.getHeight() };

                    for (int j = 0; j < dirtyRectangles.length; j += 4) {
                        unionMinX = Math.min(unionMinX, scene.getX() + dirtyRectangles[j]);
                        unionMinY = Math.min(unionMinY, scene.getY() + dirtyRectangles[j + 1]);
                        unionMaxX = Math.max(unionMaxX, scene.getX() + dirtyRectangles[j] + dirtyRectangles[j + 2]);
                        unionMaxY = Math.max(unionMaxY, scene.getY() + dirtyRectangles[j + 1] + dirtyRectangles[j + 3]);
                    }
                }
            }
        }

        // Clamped to the image: a scene at x=-50 with width 200 gives min -50, clamped to 0, and
        // max 150.
        unionMinX = Math.max(unionMinX, 0);
        unionMinY = Math.max(unionMinY, 0);

        unionMaxX = Math.min(unionMaxX, mixedImage.getWidth());
        unionMaxY = Math.min(unionMaxY, mixedImage.getHeight());

        // An empty or fully off-image union submits nothing; only the graphics are disposed.
        if (!(unionMaxX > unionMinX && unionMaxY > unionMinY)) {
            g.dispose();
            return;
        }

        // The union is cleared first, and the Src composite set above copies each scene's pixels
        // alpha included, so overlapping scenes replace rather than blend and no stale pixels
        // remain.
        clearRegion(unionMinX, unionMinY, unionMaxX - unionMinX, unionMaxY - unionMinY);
        g.clipRect(unionMinX, unionMinY, unionMaxX - unionMinX, unionMaxY - unionMinY);
        for (int i = cs.length - 1; i >= 0; --i) {
            HScene scene = (HScene) cs[i];
            synchronized (scene) {
                BufferedImage image = scene.getBuffer();
                if (image != null && scene.isVisible() && scene.isDisplayable()) {
                    g.drawImage(image, scene.getX(), scene.getY(), null);
                }
            }
        }
        g.dispose();
        // Content covers only the merged union, while the dirty area is the whole frame.
        int[] contentRectangles = new int[] { unionMinX, unionMinY, unionMaxX - unionMinX, unionMaxY - unionMinY };
        int[] dirtyRectangles = new int[] { 0, 0, this.getWidth(), this.getHeight() };
        this.planeManager.addGraphicFrame(mixedImage, 0, 0, contentRectangles, dirtyRectangles);
    }

    /**
     * With AWT debugging on, returns the real on-screen graphics clipped to 1920x1080 and wrapped.
     * Otherwise it returns the shared DVBGraphics from the helper, which is not tied to this
     * frame's peer.
     */
    public Graphics getGraphics() {
        if (GlobalSettings.getInstance().isDebugAWT()) {
            Graphics g = super.getGraphics();
            g.setClip(0, 0, 1920, 1080);
            // The JDK's on-screen graphics are wrapped, as DVBBufferedImage.createGraphics does.
            return new Graphics2DWrapper((Graphics2D) g);
        } else {
            return (DVBGraphics) HGraphicsHelper.getInstance().getDefaultGraphics();
        }
    }

    /**
     * Only the first call, checked under rootSceneLock, shows the frame and starts the update
     * thread, which loops forever.
     */
    public void initPresentation() {
        synchronized (rootSceneLock) {
            if (presentationStarted) {
                return;
            }
            presentationStarted = true;
        }

        this.show();
        Thread t = new Thread(this, "BDRootScene Update");
        t.start();
    }

    public boolean isFocusable() {
        return super.isFocusable();
    }

    /**
     * Reports the frame as focused whatever the real window state is.
     */
    public boolean isFocused() {
        return true;
    }

    /**
     * Reports the frame as showing whatever the real window state is.
     */
    public boolean isShowing() {
        return true;
    }

    /**
     * Logging only; key handling for shortcuts happens in eventDispatched.
     */
    public void keyPressed(KeyEvent e) {
        if (dumpGraphicCommands) {
            BDJTrace.info("BDRootScene.keyPressed(" + e + ")");
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
        if (dumpGraphicCommands) {
            BDJTrace.info("BDRootScene.keyTyped(" + e + ")");
        }
    }

    /**
     * Does not draw itself: each visible scene gets a PaintCommand sent through that scene's xlet
     * context. The frame clip is shifted into scene coordinates, so clip (100,100,50,50) with a
     * scene at (80,60) becomes (20,40,50,50).
     */
    public void paint(Graphics oldGraphics) {
        Component cs[] = this.getComponents();
        for (int i = cs.length - 1; i >= 0; --i) {
            HScene scene = (HScene) cs[i];
            if (scene.isVisible() && scene.isDisplayable()) {
                Graphics g = scene.getGraphics();
                Rectangle clip = oldGraphics.getClipBounds();
                g.clipRect(clip.x - scene.getX(), clip.y - scene.getY(), clip.width, clip.height);
                PaintCommand paintCommand = new PaintCommand(scene, g);
                MainXletContext ctx = HPrivateInterface.getHSceneXletContext(scene);
                if (dumpGraphicCommands) {
                    BDJTrace.trace("start send paint command");
                }

                ctx.sendPaintCommand(paintCommand);
                if (dumpGraphicCommands) {
                    BDJTrace.trace("end send paint command");
                }
                g.dispose();
            }
        }
    }

    /**
     * When the last scene is removed, dispatches a synthetic MOUSE_MOVED at (0,0) with click count
     * 1 to the frame itself.
     */
    public void remove(Component comp) {
        super.remove(comp);
        Component cs[] = this.getComponents();
        if (null == cs || 0 == cs.length) {
            if (null == cs || 0 == cs.length) {
                MouseEvent mouseEvent = new MouseEvent(this, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(),
                        0, 0, 0, 1, false);
                this.dispatchEvent(mouseEvent);
            }
        }
    }

    /**
     * The disable flag and latency are read once. A latency below 100 raises an assertion, but the
     * loop still uses that value. Example with latency 100: after sleeping, lastSyncTime 1000 and
     * now 1150 gives 1150 > 1100, so it syncs. The time check fails only if syncGraphics was
     * called from elsewhere in between. An interrupt is printed and the loop goes on.
     */
    public void run() {
        disableBdjGraphic = RegistryHelper.isDisableBDJGraphic();
        int paintingLatency = RegistryHelper.getPaintingLatency();
        if (paintingLatency < 0 || paintingLatency < 100) {
            BDJAssert.doAssert(false, "invalid painting latency");
        }
        while (true) {
            try {
                Thread.sleep(paintingLatency);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            int activeAppCount = BDJAppManager.getAppManager().getActiveAppCount();
            if (dirty && activeAppCount != 0) {
                long time = System.currentTimeMillis();
                if (time > lastSyncTime + paintingLatency) {
                    // Composition runs in the middleware security context; the finally block
                    // ensures leaveMiddleWare runs even if syncGraphics throws.
                    BDJSecurityManager.getInstance().enterMiddleWare();
                    try {
                        syncGraphics();
                    } finally {
                        BDJSecurityManager.getInstance().leaveMiddleWare();
                    }
                }
            }
        }
    }

    /**
     * Empty; has no effect.
     */
    public void setCleanCommand() {
    }

    /**
     * When graphics are disabled the flag is cleared again at once, so the update loop never sees
     * it set.
     */
    public void setDirty() {
        this.dirty = true;
        if (true == disableBdjGraphic)
            this.dirty = false;
    }

    public void setVisible(boolean a) {
        super.setVisible(a);
    }

    /**
     * Before initPresentation this returns without drawing and leaves lastSyncTime unchanged.
     * Afterwards lastSyncTime is updated even when updateFrame submitted nothing.
     */
    public void syncGraphics() {
        if (!presentationStarted) {
            return;
        }
        // Must be single thread
        synchronized (frameLock) {
            updateFrame();
        }

        lastSyncTime = System.currentTimeMillis();
    }

    /**
     * Calls paint directly, skipping the background clear that the default update performs.
     */
    public void update(java.awt.Graphics oldGraphics) {
        this.paint(oldGraphics);
    }

    /**
     * Clearing dirty first means a setDirty arriving during composition marks the next frame. Any
     * exception is printed and the frame dropped; with dirty already cleared, nothing retries
     * until the next setDirty.
     */
    public void updateFrame() {
        try {
            this.dirty = false;
            int[] dirtyRectangles, contentRectangles;
            Component[] cs = this.getComponents();
            // Always replaces previousSnapshot, so a change triggers only one full redraw.
            boolean z = this.updateSnapshotAndTestIfZOrderChanged();
            if (z) {
                // Full path: the whole plane is cleared, every visible scene is drawn in full, and
                // both content and dirty areas are the whole frame.
                BufferedImage image = (BufferedImage) HGraphicsHelper.getInstance().getImageData();
                this.planeManager.clearFrame(image);
                Component[] components = this.getComponents();

                BufferedImage mixedImage = (BufferedImage) HGraphicsHelper.getInstance().getImageData();
                Graphics2D g = (Graphics2D) mixedImage.getGraphics();
                g.setComposite(AlphaComposite.Src);
                for (int i = components.length - 1; i >= 0; --i) {
                    HScene scene = (HScene) components[i];
                    synchronized (scene) {
                        image = scene.getBuffer();
                        if (image != null && scene.isVisible() && scene.isDisplayable()) {
                            dirtyRectangles = GraphicsPlaneImp.getDirtyRectangles(image);
                            g.drawImage(image, scene.getX(), scene.getY(), null);

                        }
                    }
                }
                g.dispose();
                contentRectangles = new int[] { 0, 0, this.getWidth(), this.getHeight() };
                dirtyRectangles = new int[] { 0, 0, this.getWidth(), this.getHeight() };
                this.planeManager.addGraphicFrame(mixedImage, 0, 0, contentRectangles, dirtyRectangles);
                return;
            }
            // Lone scene: its buffer goes straight to the plane manager at the scene's position
            // with no copy into the shared image; a hidden scene or null buffer submits nothing.
            if (cs.length == 1) {
                HScene scene = (HScene) cs[0];
                if (scene.isVisible() && scene.isDisplayable()) {
                    synchronized (scene) {
                        BufferedImage image = scene.getBuffer();
                        if (null == image) {
                            return;
                        }
                        dirtyRectangles = GraphicsPlaneImp.getDirtyRectangles(image);
                        contentRectangles = GraphicsPlaneImp.getContentRectangles(image);
                        this.planeManager.addGraphicFrame(image, scene.getX(), scene.getY(), dirtyRectangles,
                                contentRectangles);
                        return;
                    }
                } else {
                    return;
                }
            }
            
            // Find bounding box
            Component[] components = this.getComponents();
            
            // Several scenes: only the union of every visible scene's dirty rectangles is cleared
            // and redrawn.
            BufferedImage mixedImage = (BufferedImage) HGraphicsHelper.getInstance().getImageData();
            Graphics2D g = (Graphics2D) mixedImage.getGraphics();
            g.setComposite(AlphaComposite.Src);

            int unionMinX = mixedImage.getWidth(), unionMaxX = 0, unionMinY = mixedImage.getHeight(), unionMaxY = 0;
            for (int i = components.length - 1; i >= 0; --i) {
                HScene scene = (HScene) components[i];
                synchronized (scene) {
                    BufferedImage image = scene.getBuffer();
                    if (image != null && scene.isVisible() && scene.isDisplayable()) {
                        dirtyRectangles = GraphicsPlaneImp.getDirtyRectangles(image);
                        // Rectangles come as flat groups of x, y, width, height relative to the
                        // scene; a scene at (100,50) with {10,20,30,40} spans (110,70) to
                        // (140,110).
                        for (int j = 0; j < dirtyRectangles.length; j += 4) {
                            unionMinX = Math.min(unionMinX, scene.getX() + dirtyRectangles[j]);
                            unionMinY = Math.min(unionMinY, scene.getY() + dirtyRectangles[j + 1]);
                            unionMaxX = Math.max(unionMaxX, scene.getX() + dirtyRectangles[j] + dirtyRectangles[j + 2]);
                            unionMaxY = Math.max(unionMaxY,
                                    scene.getY() + dirtyRectangles[j + 1] + dirtyRectangles[j + 3]);
                        }
                    }
                }
            }

            unionMinX = Math.max(unionMinX, 0);
            unionMinY = Math.max(unionMinY, 0);

            unionMaxX = Math.min(unionMaxX, mixedImage.getWidth());
            unionMaxY = Math.min(unionMaxY, mixedImage.getHeight());

            if (!(unionMaxX > unionMinX && unionMaxY > unionMinY)) {
                g.dispose();
                return;
            }

            clearRegion(unionMinX, unionMinY, unionMaxX - unionMinX, unionMaxY - unionMinY);
            // All scenes are redrawn, but clipped to the union, so pixels outside it keep their
            // previous content.
            g.clipRect(unionMinX, unionMinY, unionMaxX - unionMinX, unionMaxY - unionMinY);
            for (int i = components.length - 1; i >= 0; --i) {
                HScene scene = (HScene) components[i];
                synchronized (scene) {
                    BufferedImage image = scene.getBuffer();
                    if (image != null && scene.isVisible() && scene.isDisplayable()) {
                        g.drawImage(image, scene.getX(), scene.getY(), null);
                    }
                }
            }
            g.dispose();
            contentRectangles = new int[] { unionMinX, unionMinY, unionMaxX - unionMinX, unionMaxY - unionMinY };
            dirtyRectangles = new int[] { 0, 0, this.getWidth(), this.getHeight() };
            this.planeManager.addGraphicFrame(mixedImage, 0, 0, contentRectangles, dirtyRectangles);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the given rectangle of the shared plane image through the plane manager.
     */
    private void clearRegion(int x, int y, int w, int h) {
        BufferedImage img = (BufferedImage) HGraphicsHelper.getInstance().getImageData();
        this.planeManager.clearFrame(img, x, y, w, h);
    }

    /**
     * Window lifecycle, activation and window-focus events, plus FOCUS_LOST, are dropped before
     * any listener sees them, so the frame never reacts to losing activation or focus. All other
     * events go through normal dispatch and are then logged.
     */
    protected void processEvent(AWTEvent e) {
        if (e instanceof WindowEvent) {
            switch (e.getID()) {
                case WindowEvent.WINDOW_CLOSING:
                case WindowEvent.WINDOW_CLOSED:
                case WindowEvent.WINDOW_ICONIFIED:
                case WindowEvent.WINDOW_DEICONIFIED:
                case WindowEvent.WINDOW_ACTIVATED:
                case WindowEvent.WINDOW_DEACTIVATED:
                case WindowEvent.WINDOW_GAINED_FOCUS:
                case WindowEvent.WINDOW_LOST_FOCUS:
                    return;
            }
        } else if (e instanceof FocusEvent && e.getID() == FocusEvent.FOCUS_LOST) {
            return;
        }
        super.processEvent(e);

        if (dumpGraphicCommands) {
            BDJTrace.info("BDRootScene.processEvent: " + e);
        }
    }

    /**
     * Records each child in current order: the component, visible-and-displayable, and x, y, width
     * and height, stored in right, bottom, top and left. Returns true on the first call, when the
     * count differs, or when any index differs in component or one of those values. A reorder by
     * bringToFront, a show or hide, a move or a resize therefore forces a full redraw.
     */
    private boolean updateSnapshotAndTestIfZOrderChanged() {
        boolean zOrderCanged = false;
        Component[] components = this.getComponents();
        ComponentRecord[] newSnapshot = new ComponentRecord[components.length];
        for (int i = 0; i < components.length; i++) {
            newSnapshot[i] = new ComponentRecord();
            newSnapshot[i].component = components[i];
            HScene scene = (HScene) components[i];
            newSnapshot[i].visible = scene.isVisible() && scene.isDisplayable();
            newSnapshot[i].right = scene.getX();
            newSnapshot[i].bottom = scene.getY();
            newSnapshot[i].top = scene.getWidth();
            newSnapshot[i].left = scene.getHeight();
        }
        if (previousSnapshot == null) {
            zOrderCanged = true;
        } else {
            if (previousSnapshot.length == newSnapshot.length) {
                for (int i = 0; i < previousSnapshot.length; i++) {
                    if (previousSnapshot[i].component != newSnapshot[i].component ||
                            previousSnapshot[i].visible != newSnapshot[i].visible ||
                            previousSnapshot[i].right != newSnapshot[i].right ||
                            previousSnapshot[i].bottom != newSnapshot[i].bottom ||
                            previousSnapshot[i].top != newSnapshot[i].top ||
                            previousSnapshot[i].left != newSnapshot[i].left) {
                        // different
                        zOrderCanged = true;
                        break;
                    }
                }
            } else {
                zOrderCanged = true;
            }
        }

        previousSnapshot = newSnapshot;
        return zOrderCanged;
    }
}
