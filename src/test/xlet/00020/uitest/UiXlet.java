// Test disc xlet of the UI job (titles 20 and 21 of src/test/disc): a scene of HAVi widgets in a
// focus chain (LEFT/RIGHT; DOWN from widget 0 to the entry, UP back; the range takes LEFT/RIGHT
// itself), DVB user event listeners, a mouse listener and screen devices. Colour keys are commands:
// red toggles an exclusive user event listener for the digits, green toggles exclusive AWT access to
// the digits, yellow makes requestRelease refuse, blue halves the scene. The scene's key group lacks
// VK_9. A disabled toggle button shows its disabled image (blue). Title 21 runs it without a mouse
// listener. GPRs (301-318 reset at init): 300 starts, 301 focused widget,
// 302 last actioned widget, 303 action count, 304 list item, 305 current toggle
// when an action starts, 306 entry length, 307 last typed char, 308 range value, 309 key of the
// focused widget's KeyListener, 310 best-effort user event (after its command), 311 exclusive user
// event, 312 mouse press x in widget 0, 313 last exclusive request granted (1) or refused (0),
// 314 graphics configuration events, 315 scene width, 316 device checks (bits: 1 best 1280x720,
// 2 set refused unreserved, 4 background reserved, 8 still image shown, 16 released, 32 unreadable
// image refused), 317 UserEventAvailableEvents, 318 failed image load event from the image (1),
// 399 errors.
package uitest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.dvb.event.EventManager;
import org.dvb.event.UserEvent;
import org.dvb.event.UserEventAvailableEvent;
import org.dvb.event.UserEventListener;
import org.dvb.event.UserEventRepository;
import org.havi.ui.*;
import org.havi.ui.event.*;

/**
 * The xlet is its own listener for every kind of event it reports, so each callback below only
 * turns an event into a GPR write. Widgets, scene, listeners and reservations are built in
 * initXlet and removed in destroyXlet.
 */
public class UiXlet implements Xlet, HActionListener, HFocusListener, HItemListener, HTextListener, HAdjustmentListener,
		UserEventListener, ResourceClient, KeyListener, HScreenConfigurationListener, ResourceStatusListener, HBackgroundImageListener {
	private XletContext context;
	private HScene scene;
	/**
	 * The focusable widgets in focus order. A widget's index here is also its name, its action
	 * command, and the number written to GPRs 301, 302 and 305.
	 */
	private HVisible[] w;
	/**
	 * Group of toggle buttons 2 and 3; its current button is reported with each action.
	 */
	private HToggleGroup group = new HToggleGroup();
	/**
	 * refuse makes requestRelease decline. exclusive and awtExclusive record whether this xlet
	 * holds the digit reservation for its listener and for AWT events.
	 */
	private boolean refuse, exclusive, awtExclusive;
	/**
	 * Filled with the numeric keys in initXlet; both exclusive requests reserve this set.
	 */
	private UserEventRepository digits = new UserEventRepository("digits");
	/**
	 * Kept in a field so that the red key and destroyXlet remove the same instance that was added.
	 */
	private UserEventListener exclusiveListener = new UserEventListener() {
		public void userEventReceived(UserEvent e) {
			gpr(311, e.getCode());
		}
	};

	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	/**
	 * A 40 by 40 image filled with one colour, used for the buttons, icons, animation and still
	 * background.
	 */
	static Image image(Color c) {
		BufferedImage i = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics g = i.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		return i;
	}

	public void initXlet(XletContext ctx) {
		context = ctx;
		// Clears 301 to 318 but not 300, so the start count survives each new run.
		for (int i = 301; i < 319; i++)
			gpr(i, 0);
		HSceneTemplate t = new HSceneTemplate();
		// A required dimension of 1,1 at location 0,0 asks for a scene covering the whole screen.
		t.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(1, 1), HSceneTemplate.REQUIRED);
		t.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(0, 0), HSceneTemplate.REQUIRED);
		scene = HSceneFactory.getInstance().getBestScene(t);
		scene.setBackground(Color.darkGray);
		scene.setBackgroundMode(HScene.BACKGROUND_FILL);
		// Removes VK_9 from the keys the scene receives, so the widgets' key listeners do not see
		// it.
		scene.getKeyEvents().removeKey(KeyEvent.VK_9);
		Image red = image(Color.red), green = image(Color.green);
		HListGroup list = new HListGroup(new HListElement[] { new HListElement("one"), new HListElement("two"),
				new HListElement("three") }, 100, 300, 300, 200);
		w = new HVisible[] { new HTextButton("zero", 100, 100, 200, 60), new HTextButton("one", 320, 100, 200, 60),
				new HToggleButton(red, 540, 100, 60, 60, true, group), new HToggleButton(green, 620, 100, 60, 60, false, group),
				new HGraphicButton(red, green, green, 700, 100, 60, 60), list, new HSinglelineEntry("ab", 450, 300, 400, 60, 10, null, Color.white),
				new HRangeValue(HStaticRange.ORIENT_LEFT_TO_RIGHT, 0, 10, 5, 450, 400, 400, 50),
				new HIcon(green, 900, 300, 60, 60), new HMultilineEntry(1000, 300, 300, 120, 40) };
		for (int i = 0; i < w.length; i++) {
			HNavigable n = (HNavigable) w[i];
			// Links each widget to its neighbours for LEFT and RIGHT: widget i gets i-1 on its
			// left and i+1 on its right, with none past either end. Up and down are left unset
			// here.
			n.setFocusTraversal(null, null, i > 0 ? (HNavigable) w[i - 1] : null, i + 1 < w.length ? (HNavigable) w[i + 1] : null);
			n.addHFocusListener(this);
			w[i].addKeyListener(this);
			// The test reads this name through the root scene's focus owner.
			w[i].setName("" + i);
			// Actionable widgets also report actions, with their index as the command that
			// actionPerformed parses.
			if (w[i] instanceof HActionable) {
				((HActionable) w[i]).addHActionListener(this);
				((HActionable) w[i]).setActionCommand("" + i);
			}
			scene.add(w[i]);
		}
		((HNavigable) w[0]).setMove(KeyEvent.VK_DOWN, (HNavigable) w[6]);
		((HNavigable) w[6]).setMove(KeyEvent.VK_UP, (HNavigable) w[0]);
		((HNavigable) w[7]).setFocusTraversal((HNavigable) w[6], (HNavigable) w[8], null, null);
		// The list reports both selection changes and current-item changes to GPR 304.
		list.addItemListener(this);
		((HSinglelineEntry) w[6]).addHTextListener(this);
		((HSinglelineEntry) w[9]).addHTextListener(this);
		((HRangeValue) w[7]).addAdjustmentListener(this);
		((HRangeValue) w[7]).setAdjustMode(true);
		// These widgets are added outside the focus chain and are only drawn.
		scene.add(new HStaticText("UI test", 100, 20, 600, 60));
		scene.add(new HText("HText", 900, 400, 200, 50));
		scene.add(new HStaticIcon(red, 1400, 100, 60, 60));
		scene.add(new HStaticRange(HStaticRange.ORIENT_LEFT_TO_RIGHT, 0, 100, 30, 1400, 200, 300, 40));
		scene.add(new HRange(HStaticRange.ORIENT_LEFT_TO_RIGHT, 0, 100, 70, 1400, 260, 300, 40));
		// Cycles between the red and green images without end, with a delay of 5, and starts at
		// once.
		HStaticAnimation anim = new HStaticAnimation(new Image[] { red, green }, 5, HStaticAnimation.PLAY_REPEATING,
				HStaticAnimation.REPEAT_INFINITE, 1400, 320, 60, 60);
		scene.add(anim);
		anim.start();
		// A disabled toggle outside any group, given a blue image for its disabled look.
		HToggleButton off = new HToggleButton(red, green, green, image(Color.blue), 1500, 400, 60, 60, false, null);
		off.setEnabled(false);
		scene.add(off);
		// arg() gives "" when there are no arguments, so only a first argument of "nomouse" leaves
		// widget 0 without a mouse listener.
		if (!"nomouse".equals(arg()))
			w[0].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					gpr(312, e.getX());
				}
			});
		// The best-effort listener receives digits, colour keys and arrow keys; colour keys act as
		// commands in userEventReceived.
		UserEventRepository all = new UserEventRepository("all");
		all.addAllNumericKeys();
		all.addAllColourKeys();
		all.addAllArrowKeys();
		EventManager.getInstance().addUserEventListener(this, all);
		// Resource status events carry the UserEventAvailableEvents that are counted in GPR 317.
		EventManager.getInstance().addResourceStatusEventListener(this);
		digits.addAllNumericKeys();
		// The device checks run once during init, so GPR 316 is set before startXlet.
		devices();
	}

	private String arg() {
		String[] a = (String[]) context.getXletProperty(XletContext.ARGS);
		return a != null && a.length > 0 ? a[0] : "";
	}

	// Screen devices: best configuration, reservation, still-image background.
	private void devices() {
		HScreen screen = HScreen.getDefaultHScreen();
		HGraphicsDevice gd = screen.getDefaultHGraphicsDevice();
		gd.addScreenConfigurationListener(this);
		HGraphicsConfigTemplate gt = new HGraphicsConfigTemplate();
		gt.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1280, 720), HScreenConfigTemplate.REQUIRED);
		HGraphicsConfiguration hd = gd.getBestConfiguration(gt);
		// Bit 1 is set only when a configuration came back with a width of 1280.
		int bits = hd != null && hd.getPixelResolution().width == 1280 ? 1 : 0;
		try {
			// Without a reservation, HPermissionDeniedException gives bit 2; any other exception
			// counts as an error in GPR 399.
			gd.setGraphicsConfiguration(hd);
		} catch (HPermissionDeniedException e) {
			bits |= 2;
		} catch (Exception e) {
			error(e);
		}
		HBackgroundDevice bd = screen.getDefaultHBackgroundDevice();
		try {
			// Reserves the device with this object as the ResourceClient; bit 4 is set when the
			// reservation is granted.
			if (bd.reserveDevice(this))
				bits |= 4;
			HBackgroundConfigTemplate bt = new HBackgroundConfigTemplate();
			bt.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
			HStillImageBackgroundConfiguration still = (HStillImageBackgroundConfiguration) bd.getBestConfiguration(bt);
			bd.setBackgroundConfiguration(still);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// The blue square is encoded as PNG bytes so that an HBackgroundImage can be built
			// from a byte array.
			ImageIO.write((BufferedImage) image(Color.blue), "png", png);
			still.displayImage(new HBackgroundImage(png.toByteArray()));
			bits |= 8;
			try {
				// An IOException for the missing file sets bit 32.
				still.displayImage(new HBackgroundImage("missing.png"));
			} catch (IOException e) {
				bits |= 32;
			}
			// An asynchronous load with this object as listener; a failure arrives in
			// imageLoadFailed and is recorded in GPR 318.
			new HBackgroundImage("missing.png").load(this);
			// The default configuration is restored before release, and bit 16 is set once the
			// device reports no client.
			bd.setBackgroundConfiguration(bd.getDefaultConfiguration());
			bd.releaseDevice();
			if (bd.getClient() == null)
				bits |= 16;
		} catch (Exception e) {
			error(e);
		}
		gpr(316, bits);
	}

	static void error(Throwable e) {
		e.printStackTrace();
		// Counts errors in GPR 399 by reading, adding one and writing back.
		gpr(399, RegisterAccess.getInstance().getGPR(399) + 1);
	}

	public void startXlet() {
		scene.setVisible(true);
		// Focus on widget 0 is what the test waits for after a start, and GPR 315 receives the
		// full width before any halving.
		w[0].requestFocus();
		gpr(315, scene.getWidth());
		// The start count is written last, after the scene is visible and has the focus.
		gpr(300, RegisterAccess.getInstance().getGPR(300) + 1);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		// Removes each listener and reservation that initXlet or the colour keys may have added,
		// then disposes the scene.
		EventManager.getInstance().removeResourceStatusEventListener(this);
		EventManager.getInstance().removeUserEventListener(this);
		EventManager.getInstance().removeUserEventListener(exclusiveListener);
		EventManager.getInstance().removeExclusiveAccessToAWTEvent(this);
		HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().removeScreenConfigurationListener(this);
		HSceneFactory.getInstance().dispose(scene);
	}

	/**
	 * An identity search over w; it returns -1 for anything else, including a null current toggle.
	 */
	private int index(Object o) {
		for (int i = 0; i < w.length; i++)
			if (w[i] == o)
				return i;
		return -1;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		gpr(302, Integer.parseInt(e.getActionCommand()));
		gpr(303, RegisterAccess.getInstance().getGPR(303) + 1);
		// Records the toggle that was current when the action started.
		gpr(305, index(group.getCurrent()));
	}

	public void focusGained(java.awt.event.FocusEvent e) {
		gpr(301, index(e.getSource()));
	}

	public void focusLost(java.awt.event.FocusEvent e) {
	}

	public void selectionChanged(HItemEvent e) {
		gpr(304, ((HListGroup) w[5]).getCurrentIndex());
	}

	public void currentItemChanged(HItemEvent e) {
		gpr(304, ((HListGroup) w[5]).getCurrentIndex());
	}

	public void textChanged(HTextEvent e) {
		// Reads the text of whichever entry sent the event, 6 or 9; empty text leaves GPR 307 as
		// it was.
		String s = ((HSinglelineEntry) e.getSource()).getTextContent(HState.NORMAL_STATE);
		gpr(306, s.length());
		if (s.length() > 0)
			gpr(307, s.charAt(s.length() - 1));
	}

	public void caretMoved(HTextEvent e) {
	}

	public void valueChanged(HAdjustmentEvent e) {
		// With the range in adjust mode, one RIGHT from the start value of 5 gives 6 here.
		gpr(308, ((HRangeValue) w[7]).getValue());
	}

	public void keyPressed(KeyEvent e) {
		// Every focusable widget has this listener, so the code comes from the widget that holds
		// the focus.
		gpr(309, e.getKeyCode());
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void report(HScreenConfigurationEvent e) {
		gpr(314, RegisterAccess.getInstance().getGPR(314) + 1);
	}

	public void userEventReceived(UserEvent e) {
		// Only presses count; any other event type returns before any command runs.
		if (e.getType() != KeyEvent.KEY_PRESSED)
			return;
		EventManager em = EventManager.getInstance();
		switch (e.getCode()) {
		case HRcEvent.VK_COLORED_KEY_0:
			if (exclusive)
				em.removeUserEventListener(exclusiveListener);
			// When the reservation is held, it is removed and short-circuiting skips a new
			// request, leaving the flag false. Otherwise the request's result, also written to GPR
			// 313 by granted, becomes the flag.
			exclusive = !exclusive && granted(em.addUserEventListener(exclusiveListener, this, digits));
			break;
		case HRcEvent.VK_COLORED_KEY_1:
			if (awtExclusive)
				em.removeExclusiveAccessToAWTEvent(this);
			// Green works the same way for exclusive AWT key events on the digits.
			awtExclusive = !awtExclusive && granted(em.addExclusiveAccessToAWTEvent(this, digits));
			break;
		case HRcEvent.VK_COLORED_KEY_2:
			refuse = !refuse;
			break;
		case HRcEvent.VK_COLORED_KEY_3:
			HSceneTemplate t = new HSceneTemplate();
			t.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION, new HScreenDimension(0.5f, 0.5f), HSceneTemplate.REQUIRED);
			// Asks for half the screen in both directions; GPR 315 then holds the new width, 960
			// on a screen 1920 wide.
			HSceneFactory.getInstance().resizeScene(scene, t);
			gpr(315, scene.getWidth());
		}
		// Colour keys reach this line too, so GPR 310 shows their codes, for example 403 for red.
		gpr(310, e.getCode());
	}

	private static boolean granted(boolean b) {
		gpr(313, b ? 1 : 0);
		return b;
	}

	public void statusChanged(ResourceStatusEvent e) {
		// Other resource status events are ignored.
		if (e instanceof UserEventAvailableEvent)
			gpr(317, RegisterAccess.getInstance().getGPR(317) + 1);
	}

	public void imageLoaded(HBackgroundImageEvent e) {
	}

	public void imageLoadFailed(HBackgroundImageEvent e) {
		// Writes 1 when the event's source is the image itself and 2 otherwise.
		gpr(318, e.getSource() instanceof HBackgroundImage ? 1 : 2);
	}

	public boolean requestRelease(ResourceProxy proxy, Object data) {
		// Granting a release gives up both reservations at once, so both flags are cleared; a
		// refusal keeps them.
		if (!refuse)
			exclusive = awtExclusive = false;
		return !refuse;
	}

	public void release(ResourceProxy proxy) {
	}

	public void notifyRelease(ResourceProxy proxy) {
	}
}
