/*
 * Provides an xlet's top-level AWT container, which draws into an off-screen buffer, paints a
 * background colour or image, maps key codes to actionable shortcuts and hands z-ordering to a
 * helper. The constructor fills the key event group with every supported key and sets a default
 * font from user preferences. Graphics objects handed out from the buffer are kept weakly, so a
 * later font reload reaches them too. repaint() and paint() work as a pair: the bounds stored by
 * repaint() let paint() tell a whole-scene repaint from a clipped one. release() ends the scene's
 * life when the factory disposes it.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.ui.helper.HComponentOrderingHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.DiscFontManager;
import com.cl.bdj.util.FontIndexEntry;
import com.cl.bdj.util.PortingHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dvb.ui.DVBBufferedImage;
import org.dvb.user.GeneralPreference;
import org.dvb.user.UserPreferenceManager;
import org.havi.ui.event.HEventGroup;
import org.havi.ui.event.HKeyCapabilities;
import org.havi.ui.event.HRcCapabilities;

public class HScene
  extends Container
  implements HComponentOrdering
{
  /**
   * Background-mode values (the two *_BACKGROUND_FILL) and render-mode values (the IMAGE_* set)
   * share numbers, such as 1 for both BACKGROUND_FILL and IMAGE_STRETCH, so each must only be
   * compared against its own field.
   */
  public static final int BACKGROUND_FILL = 1;
  public static final int IMAGE_CENTER = 2;
  public static final int IMAGE_NONE = 0;
  public static final int IMAGE_STRETCH = 1;
  public static final int IMAGE_TILE = 3;
  public static final int NO_BACKGROUND_FILL = 0;
  private Image backgroundImage;
  private int backgroundMode;
  /**
   * Created lazily by getBuffer(), replaced by setBounds() when the size changes, and flushed and
   * nulled by release().
   */
  private BufferedImage buffer = null;
  private HComponentOrderingHelper orderingHelper;
  private HEventGroup keyEvents;
  private boolean active;
  /**
   * Starts true, so the constructor's setVisible(false) differs from it and does reach the
   * superclass.
   */
  private boolean visible = true;
  
  /**
   * Weak references to the Graphics returned by getComponentGraphics(); reloadDefaultFont() walks
   * them to push a new font.
   */
  private List graphicsList = null;
  private int renderMode;
  // Bounds captured by repaint(); a paint covering all of them only fills behind the children.
  private Rectangle repaintBounds = null;
  private Hashtable shortcuts;
  private boolean shortcutsEnabled;
  private WindowListener windowListener;
  /**
   * The xlet context that is current when the scene is constructed; release() clears it.
   */
  private MainXletContext xletContext = MainXletContext.getCurrentContext();
  
  protected HScene()
  {
    this.orderingHelper = new HComponentOrderingHelper(this);
    this.shortcuts = new Hashtable();
    // With no layout manager, each child keeps the bounds it was given.
    setLayout(null);
    setVisible(false);
    this.backgroundImage = null;
    this.backgroundMode = NO_BACKGROUND_FILL;
    
    this.renderMode = IMAGE_NONE;
    this.shortcutsEnabled = true;
    this.active = true;
    this.keyEvents = new HEventGroup();
    // Both capability lists go into the one group, and each code is passed to addKey as it stands,
    // including any code that appears in both lists.
    int[] keyCodes = HKeyCapabilities.getSupported();
    for (int i = 0; i < keyCodes.length; i++) {
      this.keyEvents.addKey(keyCodes[i]);
    }
    int[] rcKeyCodes = HRcCapabilities.getSupported();
    for (int i = 0; i < rcKeyCodes.length; i++) {
      this.keyEvents.addKey(rcKeyCodes[i]);
    }
    // Must exist before reloadDefaultFont() below, which iterates this list.
    this.graphicsList = new LinkedList();
    
    // Alpha 0, so any fill leaves pixels transparent until the xlet sets another colour; paint()
    // writes with Src, which copies this alpha instead of blending it.
    setBackground(new Color(0, 0, 0, 0));
    reloadDefaultFont();
  }
  
  public Component add(Component component)
  {
    return super.add(component);
  }
  
  public Component addAfter(Component component, Component behind)
  {
    return this.orderingHelper.addAfter(component, behind);
  }
  
  public Component addBefore(Component component, Component front)
  {
    return this.orderingHelper.addBefore(component, front);
  }
  
  /**
   * An actionable is bound to at most one key: its old key is dropped first, and a key already
   * bound to another actionable is rebound. For example, with A on key 10, addShortcut(20, A)
   * removes 10 and maps 20 to A. VK_UNDEFINED is refused with false.
   */
  public boolean addShortcut(int keyCode, HActionable actionable)
  {
    if (keyCode == KeyEvent.VK_UNDEFINED) {
      return false;
    }
    int oldKeyCode = getShortcutKeycode(actionable);
    if (oldKeyCode != KeyEvent.VK_UNDEFINED) {
      removeShortcut(oldKeyCode);
    }
    Integer key = new Integer(keyCode);
    if (this.shortcuts.containsKey(key)) {
      this.shortcuts.remove(key);
    }
    this.shortcuts.put(key, actionable);
    return true;
  }
  
  /** As the old JVM's Component did: tells the player that an xlet takes mouse events. */
  public synchronized void addMouseListener(java.awt.event.MouseListener listener)
  {
    // Passes the current call stack to the facade before registering the listener as usual.
    com.cl.bdj.main.BDJCFacade.notifyAddMouseListener(new Throwable().getStackTrace());
    super.addMouseListener(listener);
  }
  
  public void addWindowListener(WindowListener listener)
  {
    // Listeners are chained through HEventMulticaster; processWindowEvent() calls the combined
    // listener.
    this.windowListener = HEventMulticaster.add(this.windowListener, listener);
  }
  
  public synchronized void dispose()
  {
    // The factory of the current xlet context removes the scene from the root scene and calls
    // release().
    HSceneFactory.getInstance().dispose(this);
  }
  
  public void enableShortcuts(boolean enable)
  {
    this.shortcutsEnabled = enable;
  }
  
  public int[] getAllShortcutKeycodes()
  {
    // Two passes over the table: the first counts keys to size the array, and the second fills it.
    // Integer.hashCode() equals the boxed value, so the array holds the key codes, in Hashtable
    // enumeration order.
    Enumeration keys = this.shortcuts.keys();
    int i = 0;
    while (keys.hasMoreElements())
    {
      keys.nextElement();
      i++;
    }
    int[] keyCodes = new int[i];
    Enumeration keys2 = this.shortcuts.keys();
    i = 0;
    while (keys2.hasMoreElements())
    {
      Integer key = (Integer)keys2.nextElement();
      keyCodes[(i++)] = key.hashCode();
    }
    return keyCodes;
  }
  
  public Image getBackgroundImage()
  {
    return this.backgroundImage;
  }
  
  public int getBackgroundMode()
  {
    return this.backgroundMode;
  }
  
  public synchronized BufferedImage getBuffer()
  {
    // Sized to the scene's width and height at first use. If creation returns null, the next call
    // tries again.
    if (this.buffer == null) {
      this.buffer = PortingHelper.getInstance().createBufferedImage(getWidth(), getHeight());
    }
    return this.buffer;
  }
  
  /**
   * Each Graphics handed out is weakly kept so reloadDefaultFont() can update its font later.
   */
  public Graphics getComponentGraphics()
  {
    // Returns null when no buffer can be created, for instance before the scene has a size.
    if (getBuffer() == null) {
      return null;
    }
    Graphics graphics = this.buffer.getGraphics();
    
    graphics.setFont(getFont());
    // Prunes references whose Graphics has been collected, so the list does not grow with every
    // call.
    for (Iterator entries = this.graphicsList.iterator(); entries.hasNext();) {
      if (((WeakReference)entries.next()).get() == null) {
        entries.remove();
      }
    }
    this.graphicsList.add(new WeakReference(graphics));
    return graphics;
  }
  
  public Component getFocusOwner()
  {
    // Only direct children are tested, in getComponents() order.
    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i].hasFocus()) {
        return components[i];
      }
    }
    return null;
  }
  
  public HEventGroup getKeyEvents()
  {
    return this.keyEvents;
  }
  
  public HScreenRectangle getPixelCoordinatesHScreenRectangle(Rectangle rectangle)
  {
    // Turns pixels into fractions of the screen size. For example, on a 1920x1080 screen, (960,
    // 540, 480, 270) becomes (0.5, 0.5, 0.25, 0.25).
    int[] screenSize = BDJPlaneControlHelper.getScreenSize();
    return new HScreenRectangle((float)rectangle.x / screenSize[0], (float)rectangle.y / screenSize[1], (float)rectangle.width / screenSize[0], (float)rectangle.height / screenSize[1]);
  }
  
  public int getRenderMode()
  {
    return this.renderMode;
  }
  
  /**
   * Pixel location and size are reported as REQUIRED from the current bounds. The screen location
   * is also shifted by the graphics plane's display position, in screen fractions; for example, a
   * display x of 192 on a 1920-wide screen adds 0.1. The screen dimension is not shifted.
   * HSceneFactory.computeBounds() undoes this offset.
   */
  public HSceneTemplate getSceneTemplate()
  {
    HSceneTemplate template = new HSceneTemplate();
    template.setPreference(HSceneTemplate.GRAPHICS_CONFIGURATION, HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration(), HSceneTemplate.PREFERRED);
    Rectangle bounds = getBounds();
    template.setPreference(HSceneTemplate.SCENE_PIXEL_LOCATION, new Point(bounds.x, bounds.y), HSceneTemplate.REQUIRED);
    template.setPreference(HSceneTemplate.SCENE_PIXEL_DIMENSION, new Dimension(bounds.width, bounds.height), HSceneTemplate.REQUIRED);
    
    HScreenRectangle screenRectangle = getPixelCoordinatesHScreenRectangle(bounds);
    Rectangle displayPosition = BDJPlaneControlHelper.getCurrentDisplayPosition(BDJPlaneControlHelper.BDJ_PLANE_GRAPH);
    int[] screenSize = BDJPlaneControlHelper.getScreenSize();
    screenRectangle.x += (float)displayPosition.x / screenSize[0];
    screenRectangle.y += (float)displayPosition.y / screenSize[1];
    template.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(screenRectangle.x, screenRectangle.y), HSceneTemplate.REQUIRED);
    
    template.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(screenRectangle.width, screenRectangle.height), HSceneTemplate.REQUIRED);
    return template;
  }
  
  public HActionable getShortcutComponent(int keyCode)
  {
    Integer key = new Integer(keyCode);
    if (this.shortcuts.containsKey(key)) {
      return (HActionable)this.shortcuts.get(key);
    }
    return null;
  }
  
  public int getShortcutKeycode(HActionable actionable)
  {
    // The value check skips the key scan when the actionable is not bound; a match is found with
    // equals(). VK_UNDEFINED means "no shortcut".
    if (this.shortcuts.contains(actionable))
    {
      Enumeration keys = this.shortcuts.keys();
      while (keys.hasMoreElements())
      {
        Integer key = (Integer)keys.nextElement();
        if (actionable.equals((HActionable)this.shortcuts.get(key))) {
          return key.hashCode();
        }
      }
    }
    return KeyEvent.VK_UNDEFINED;
  }
  
  public boolean isDoubleBuffered()
  {
    return true;
  }
  
  public boolean isEnableShortcuts()
  {
    return this.shortcutsEnabled;
  }
  
  public boolean isOpaque()
  {
    // In BACKGROUND_FILL mode, only the colour's alpha decides, and the image is ignored.
    if (getBackgroundMode() == BACKGROUND_FILL)
    {
      if (getBackground().getAlpha() == 255) {
        return true;
      }
      return false;
    }
    // Starts image production so the size may become known; a width or height of -1 means it is
    // not yet known, so the scene counts as not opaque.
    produceBackgroundImage();
    if ((this.backgroundImage == null) || (this.backgroundImage.getWidth(null) == -1) || (this.backgroundImage.getHeight(null) == -1)) {
      return false;
    }
    // CENTER needs an image at least as large as the scene, while STRETCH and TILE cover the scene
    // at any image size. Each of the three also needs every pixel fully opaque. IMAGE_NONE falls
    // through to false.
    switch (getRenderMode())
    {
    case IMAGE_CENTER: 
      if ((this.backgroundImage != null) && (this.backgroundImage.getWidth(null) >= getWidth()) && (this.backgroundImage.getHeight(null) >= getHeight()) && (isFullyOpaque())) {
        return true;
      }
      break;
    case IMAGE_STRETCH: 
      if ((this.backgroundImage != null) && (isFullyOpaque())) {
        return true;
      }
      break;
    case IMAGE_TILE: 
      if ((this.backgroundImage != null) && (isFullyOpaque())) {
        return true;
      }
      break;
    }
    return false;
  }
  
  public void paint(Graphics graphics)
  {
    try
    {
      Component[] components = getComponents();
      
      Graphics2D graphics2D = (Graphics2D)graphics;
      Composite oldComposite = graphics2D.getComposite();
      // Src replaces destination pixels, alpha included, so filling with a transparent colour
      // clears the area instead of blending over old content.
      graphics2D.setComposite(AlphaComposite.Src);
      boolean fullRepaint = false;
      if (this.repaintBounds != null)
      {
        // A full repaint is detected when the parent's bounds, intersected with the bounds stored
        // by repaint() and moved to the origin, equal the clip. For example, a 1920x1080 parent
        // and a scene at (0,0,1920,1080) give an area of (0,0,1920,1080); a clip of that size
        // counts as full.
        Container parent = getParent();
        if (null == parent) {
          return;
        }
        Rectangle area = parent.getBounds().intersection(this.repaintBounds);
        
        area.setLocation(0, 0);
        if (area.equals(graphics.getClipBounds())) {
          fullRepaint = true;
        }
      }
      if (fullRepaint)
      {
        // Cleared, so a later clipped paint without a new repaint() call takes the clip path.
        this.repaintBounds = null;
        switch (getBackgroundMode())
        {
        case NO_BACKGROUND_FILL: 
          graphics.setColor(getBackground());
          for (int i = 0; i < components.length; i++)
          {
            Rectangle componentBounds = components[i].getBounds();
            graphics.fillRect(componentBounds.x, componentBounds.y, componentBounds.width, componentBounds.height);
          }
          break;
        case BACKGROUND_FILL: 
          graphics.setColor(getBackground());
          graphics.fillRect(0, 0, getWidth(), getHeight());
        }
      }
      else
      {
        // On a partial repaint, both modes fill exactly the clip rectangle.
        Rectangle clip = graphics.getClipBounds();
        switch (getBackgroundMode())
        {
        case NO_BACKGROUND_FILL: 
          graphics.setColor(getBackground());
          graphics.fillRect(clip.x, clip.y, clip.width, clip.height);
          break;
        case BACKGROUND_FILL: 
          graphics.setColor(getBackground());
          graphics.fillRect(clip.x, clip.y, clip.width, clip.height);
        }
      }
      if (this.backgroundImage != null)
      {
        // Production is started again on each paint, so an image whose size was unknown earlier
        // can be drawn once it loads.
        produceBackgroundImage();
        int imageWidth = this.backgroundImage.getWidth(null);
        int imageHeight = this.backgroundImage.getHeight(null);
        if ((imageWidth != -1) && (imageHeight != -1)) {
          switch (getRenderMode())
          {
          case IMAGE_CENTER: 
            // Centring can yield negative offsets when the image is larger than the scene. For
            // example, a 1000x500 image in a 1920x1080 scene is drawn at (460, 290).
            int centerX = (getWidth() - imageWidth) / 2;
            int centerY = (getHeight() - imageHeight) / 2;
            graphics.drawImage(this.backgroundImage, centerX, centerY, null);
            break;
          case IMAGE_STRETCH: 
            graphics.drawImage(this.backgroundImage, 0, 0, getWidth(), getHeight(), 0, 0, imageWidth, imageHeight, null);
            break;
          case IMAGE_TILE: 
            // Tiles start at the scene origin and step by the image size; edge tiles are cut off
            // by the scene bounds.
            for (int tileX = 0; tileX < getWidth(); tileX += imageWidth) {
              for (int tileY = 0; tileY < getHeight(); tileY += imageHeight) {
                graphics.drawImage(this.backgroundImage, tileX, tileY, null);
              }
            }
          }
        }
      }
      // Restored before the children paint, so they draw with the caller's composite rather than
      // Src.
      graphics2D.setComposite(oldComposite);
      super.paint(graphics);
    }
    catch (Exception exception)
    {
      // Exceptions are logged and swallowed, so a failing paint does not propagate to the AWT
      // painting caller.
      BDJTrace.info(exception.getMessage());
      exception.printStackTrace();
    }
  }
  
  public boolean pop(Component component)
  {
    return this.orderingHelper.pop(component);
  }
  
  public boolean popInFrontOf(Component move, Component behind)
  {
    return this.orderingHelper.popInFrontOf(move, behind);
  }
  
  public boolean popToFront(Component component)
  {
    return this.orderingHelper.popToFront(component);
  }
  
  public boolean push(Component component)
  {
    return this.orderingHelper.push(component);
  }
  
  public boolean pushBehind(Component move, Component front)
  {
    return this.orderingHelper.pushBehind(move, front);
  }
  
  public boolean pushToBack(Component component)
  {
    return this.orderingHelper.pushToBack(component);
  }
  
  public void reloadDefaultFont()
  {
    UserPreferenceManager preferenceManager = UserPreferenceManager.getInstance();
    GeneralPreference preference = new GeneralPreference("Default Font Size");
    // Runs the body in middleware mode; the finally block always leaves it, even on an exception.
    BDJSecurityManager.getInstance().enterMiddleWare();
    try
    {
      // The disc font index is searched for the default font file name plus ".otf", ignoring case.
      // The last matching entry wins, and a style name other than PLAIN, BOLD or ITALIC leaves the
      // style as it was.
      String fontFileName = new StringBuffer().append(AppsDatabaseHelper.getDefaultFontFileName()).append(".otf").toString();
      int style = Font.PLAIN;
      
      List fontIndexData = DiscFontManager.getFontIndexData();
      if (null != fontIndexData) {
        for (Iterator entries = fontIndexData.iterator(); entries.hasNext();)
        {
          FontIndexEntry entry = (FontIndexEntry)entries.next();
          if (entry.filename.equalsIgnoreCase(fontFileName))
          {
            String styleName = entry.style.toUpperCase();
            if (styleName.equals("PLAIN")) {
              style = Font.PLAIN;
            }
            if (styleName.equals("BOLD")) {
              style = Font.BOLD;
            }
            if (styleName.equals("ITALIC")) {
              style = Font.ITALIC;
            }
          }
        }
      }
      preferenceManager.read(preference);
      // The favourite value is parsed as a long and narrowed to int. A missing or non-numeric
      // value throws NumberFormatException, which leads to the fallback below.
      int size = (int)Long.parseLong(preference.getMostFavourite());
      
      // getGraphics() may return null when the scene is not displayable; that case is skipped.
      Graphics graphics = getGraphics();
      BDJTrace.trace(new StringBuffer().append("SetDefaultFont: style(").append(style).append(") Size(").append(size).append(")").toString());
      Font font = new Font("SansSerif", style, size);
      setFont(font);
      if (graphics != null)
      {
        BDJTrace.trace("SetDefaultFont to graphics");
        graphics.setFont(font);
      }
      // Pushes the font into every still-reachable Graphics from getComponentGraphics(); cleared
      // references are skipped here but left in the list.
      Iterator graphicsIterator = this.graphicsList.iterator();
      while (graphicsIterator.hasNext())
      {
        Graphics componentGraphics = (Graphics)((WeakReference)graphicsIterator.next()).get();
        if (componentGraphics != null) {
          componentGraphics.setFont(font);
        }
      }
    }
    catch (NumberFormatException exception)
    {
      BDJTrace.trace("SetDefaultFont e");
      // The fallback font is set only on the scene; Graphics objects already handed out keep their
      // old font.
      setFont(new Font("SansSerif", Font.PLAIN, 26));
    }
    finally
    {
      BDJSecurityManager.getInstance().leaveMiddleWare();
    }
  }
  
  public void removeShortcut(int keyCode)
  {
    // Removing an unbound key does nothing.
    Integer key = new Integer(keyCode);
    if (this.shortcuts.containsKey(key)) {
      this.shortcuts.remove(key);
    }
  }
  
  public void removeWindowListener(WindowListener listener)
  {
    this.windowListener = HEventMulticaster.remove(this.windowListener, listener);
  }
  
  public void repaint()
  {
    // Records the scene bounds, so paint() can recognise a whole-scene repaint. repaint(long)
    // below does the same.
    this.repaintBounds = getBounds();
    super.repaint();
  }
  
  public void repaint(long time)
  {
    this.repaintBounds = getBounds();
    super.repaint(time);
  }
  
  public void requestFocus()
  {
    // Focus requests are ignored while the scene is inactive.
    if (!this.active) {
      return;
    }
    super.requestFocus();
  }
  
  public void setActive(boolean active)
  {
    // A WINDOW_DEACTIVATED event, with the root scene as its source, is dispatched only on a
    // change from active to inactive; repeated setActive(false) calls send nothing.
    if ((this.active) && (!active)) {
      dispatchEvent(new WindowEvent(BDRootScene.getRootScene(), WindowEvent.WINDOW_DEACTIVATED));
    }
    this.active = active;
  }
  
  public void setBackgroundImage(Image image)
  {
    this.backgroundImage = image;
  }
  
  public void setBackgroundMode(int mode)
  {
    // Unlike setRenderMode(), which returns false, an invalid value here throws.
    if ((mode != NO_BACKGROUND_FILL) && (mode != BACKGROUND_FILL)) {
      throw new IllegalArgumentException();
    }
    this.backgroundMode = mode;
  }
  
  public void setBounds(int x, int y, int width, int height)
  {
    Rectangle bounds = getBounds();
    // A move that keeps the size keeps the buffer. A resize allocates a new one and copies the old
    // content at the origin; for example, a shrink from 1920x1080 to 960x540 keeps the top-left
    // quarter.
    int resized = (bounds.width == width) && (bounds.height == height) ? 0 : 1;
    if (resized != 0)
    {
      BufferedImage newBuffer = PortingHelper.getInstance().createBufferedImage(width, height);
      if ((newBuffer != null) && (this.buffer != null))
      {
        Graphics graphics = newBuffer.getGraphics();
        graphics.drawImage(this.buffer, 0, 0, null);
        graphics.dispose();
      }
      // If allocation returns null, the buffer becomes null and getBuffer() will try again.
      this.buffer = newBuffer;
    }
    super.setBounds(x, y, width, height);
  }
  
  public void setKeyEvents(HEventGroup keyEvents)
  {
    this.keyEvents = keyEvents;
  }
  
  public boolean setRenderMode(int mode)
  {
    if ((mode != IMAGE_NONE) && (mode != IMAGE_STRETCH) && (mode != IMAGE_CENTER) && (mode != IMAGE_TILE)) {
      return false;
    }
    this.renderMode = mode;
    return true;
  }
  
  public void setVisible(boolean visible)
  {
    // Repeated calls with the same value skip the superclass call.
    if (visible == this.visible) {
      return;
    }
    this.visible = visible;
    super.setVisible(visible);
  }
  
  public void show()
  {
    // Sets the flag directly, so a later setVisible(true) is skipped.
    this.visible = true;
    super.show();
    // Brings the scene to the front of the root scene, then repaint() stores the bounds so the
    // first paint is treated as a full repaint.
    BDRootScene.getRootScene().bringToFront(this);
    repaint();
  }
  
  // True when every pixel of the background image has full alpha.
  private boolean isFullyOpaque()
  {
    // Draws the image into a same-size buffer and reads every ARGB pixel, so the cost grows with
    // image area on each isOpaque() call. Callers must ensure the image is non-null and its size
    // is known. The constant equals 0xFF000000, so a pixel such as 0x80FFFFFF masks to 0x80000000
    // and fails.
    DVBBufferedImage image = new DVBBufferedImage(this.backgroundImage.getWidth(null), this.backgroundImage.getHeight(null));
    
    Graphics graphics = image.getGraphics();
    graphics.drawImage(this.backgroundImage, 0, 0, null);
    graphics.dispose();
    int[] pixels = new int[image.getHeight() * image.getWidth()];
    image.getRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
    for (int i = 0; i < pixels.length; i++)
    {
      int pixel = pixels[i];
      int alpha = 0xFF000000 & pixel;
      if (alpha != -16777216) {
        return false;
      }
    }
    return true;
  }
  
  private void produceBackgroundImage()
  {
    // Returns quietly when there is no image or the image has no source.
    if (this.backgroundImage == null) {
      return;
    }
    ImageProducer producer = this.backgroundImage.getSource();
    if (producer == null) {
      return;
    }
    producer.startProduction(new NullImageConsumer(this));
  }
  
  protected void processWindowEvent(WindowEvent event)
  {
    // Activation shows the scene and deactivation hides it, each before the listener is called;
    // other event IDs are ignored and not passed to the superclass.
    switch (event.getID())
    {
    case WindowEvent.WINDOW_ACTIVATED: 
      setVisible(true);
      if (this.windowListener != null) {
        this.windowListener.windowActivated(event);
      }
      break;
    case WindowEvent.WINDOW_DEACTIVATED: 
      setVisible(false);
      if (this.windowListener != null) {
        this.windowListener.windowDeactivated(event);
      }
      break;
    }
  }
  
  /**
   * Called by the factory's dispose(). Children are removed, the image and buffer are flushed, and
   * the fields are nulled. Afterwards, methods that use shortcuts, graphicsList or the ordering
   * helper throw NullPointerException, so the scene must not be reused.
   */
  final synchronized void release()
  {
    removeAll();
    if (null != this.backgroundImage) {
      this.backgroundImage.flush();
    }
    this.backgroundImage = null;
    this.orderingHelper = null;
    this.keyEvents = null;
    if (null != this.graphicsList) {
      this.graphicsList.clear();
    }
    this.graphicsList = null;
    this.repaintBounds = null;
    if (null != this.shortcuts) {
      this.shortcuts.clear();
    }
    this.shortcuts = null;
    this.windowListener = null;
    this.xletContext = null;
    if (this.buffer != null)
    {
      this.buffer.flush();
      this.buffer = null;
    }
  }
  
  /**
   * Returns null after release().
   */
  final MainXletContext getXletContext()
  {
    return this.xletContext;
  }
}
