/*
 * Drives the UI xlets of titles 1, 20 and 21 through the engine's title, key, mouse, suspend and
 * resolution commands. It checks the results in GPRs, in the focus owner of the root scene, and in
 * screen pixels read with an AWT Robot. title starts the engine, remembers GPR 300 and waits for
 * it to grow by one and for widget 0 to take the focus, so each test begins from a fresh start of
 * the xlet. key sends one key, requires the answer "0,0" that marks the key as taken, and then
 * waits for a GPR to reach a value; refused input answers "-1,-1".
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.main.BDRootScene;

import host.Engine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.havi.ui.HScene;
import org.junit.Test;

/**
 * Input and the HAVi user interface from the start: the scenes of the titles 1, 20 and 21
 * (src/test/xlet/00000 and 00020, GPRs as documented there), keys and mouse as command 11, screen
 * devices and command 9.
 */
public class UiTest {
	/** Starts the title and waits for its UI xlet's start (GPR 300 counts them) and the focus in its scene. */
	private static void title(int n) throws Exception {
		Engine.start();
		// The count is read before the title command so the wait can tell a new start from an
		// earlier one; the xlet's init clears GPRs 301 to 318 but leaves 300 alone.
		int starts = Engine.gpr(300);
		Engine.run("title " + n);
		assertTrue("title " + n + " started", Engine.waitForGpr(300, starts + 1));
		// String.valueOf turns a missing focus owner into "null", so the comparison with "0" is
		// false rather than throwing.
		assertTrue("focus on widget 0", Engine.waitFor(() -> "0".equals(String.valueOf(focus())), 5000));
	}

	private static Object focus() {
		Component c = BDRootScene.getRootScene().getFocusOwner();
		// The xlet names each focusable widget by its index, so a name of "0" is the first widget
		// of its chain.
		return c == null ? null : c.getName();
	}

	/** Presses the key; it must be taken and GPR gpr must come to value. */
	private static void key(String key, int gpr, int value) throws Exception {
		assertEquals(key, "0,0", Engine.run("key " + key));
		// The message is built before the wait, so it shows the GPR's value at the moment the key
		// was sent.
		assertTrue(key + ": GPR " + gpr + " = " + value + ", not " + Engine.gpr(gpr), Engine.waitForGpr(gpr, value));
	}

	private static int[] pixels(Robot robot, Rectangle r) {
		BufferedImage i = robot.createScreenCapture(r);
		// Returns the captured area as ARGB ints, row by row with r.width values to a row; it is
		// used only to compare two captures.
		return i.getRGB(0, 0, r.width, r.height, null, 0, r.width);
	}

	@Test
	public void titleOneShowsItsSceneAndTakesAKey() throws Exception {
		Engine.start();
		// Ends any title-bound xlet left by an earlier test before title 1 starts.
		Engine.run("exit title");
		Engine.run("title 1");
		assertTrue("title 1 started", Engine.waitForGpr(100, 2));
		Robot robot = new Robot();
		assertTrue("blue scene on screen", Engine.waitFor(() -> robot.getPixelColor(1000, 800).equals(Color.blue), 5000));
		assertTrue("focus on the scene", Engine.waitFor(() -> BDRootScene.getRootScene().getFocusOwner() instanceof HScene, 5000));
		key("8", 101, '8');
		// the red key is the shortcut of the scene's button: one action a press
		int actions = Engine.gpr(102);
		// The expected count is relative to the value read just before. The later 8 must leave the
		// count unchanged, which shows that a digit is not taken as the button's action.
		key("COLORED_KEY_0", 102, actions + 1);
		key("8", 101, '8');
		assertEquals(actions + 1, Engine.gpr(102));
	}

	@Test
	public void widgetsOnScreenFollowTheKeys() throws Exception {
		title(20);
		Robot robot = new Robot();
		// The point (1000, 800) lies below every widget of title 20's scene, so the scene's dark
		// grey background fill shows there.
		assertTrue("scene on screen", Engine.waitFor(() -> robot.getPixelColor(1000, 800).equals(Color.darkGray), 5000));
		// This point lies inside toggle button 2, at 540,100 and 60 wide, which is drawn with its
		// red image.
		assertTrue("toggle button drawn", Engine.waitFor(() -> robot.getPixelColor(570, 130).equals(Color.red), 5000));
		// This point lies inside the disabled toggle at 1500,400.
		assertTrue("disabled toggle button drawn with its disabled image", Engine.waitFor(() -> robot.getPixelColor(1530, 430).equals(Color.blue), 5000));
		// These are the bounds of widget 1. A capture taken before RIGHT moves the focus there
		// records its unfocused look.
		Rectangle one = new Rectangle(320, 100, 200, 60);
		int[] unfocused = pixels(robot, one);
		key("RIGHT", 301, 1);
		assertTrue("focused look drawn", Engine.waitFor(() -> !Arrays.equals(unfocused, pixels(robot, one)), 5000));
		// ENTER actions the focused widget 1, which raises the action count in GPR 303.
		key("ENTER", 303, 1);
		assertEquals("action of widget 1", 1, Engine.gpr(302));
		key("LEFT", 301, 0);
		// DOWN from widget 0 goes to the entry, widget 6, through the xlet's setMove rather than
		// the chain.
		key("DOWN", 301, 6);
		assertEquals("typed into the entry", "0", Engine.run("key c char"));
		// The entry starts with the two characters "ab", so one typed character brings its length
		// to 3.
		assertTrue("entry text", Engine.waitForGpr(306, 3));
		assertTrue("last typed char", Engine.waitForGpr(307, 'C'));
		key("RIGHT", 301, 7);
		// The range, widget 7, is in adjust mode, so RIGHT and LEFT change its value instead of
		// moving the focus: 5 goes to 6 and back to 5.
		key("RIGHT", 308, 6);
		key("LEFT", 308, 5);
		// DOWN from the range goes to widget 8 through the traversal the xlet sets explicitly, and
		// RIGHT then goes on to the multiline entry, widget 9.
		key("DOWN", 301, 8);
		key("RIGHT", 301, 9);
		assertEquals("typed into the entry built without text", "0", Engine.run("key d char"));
		// Widget 9 is built without text, so one typed character gives a length of 1.
		assertTrue("entry built without text", Engine.waitForGpr(306, 1));
		assertEquals("no widget error", 0, Engine.gpr(399));
	}

	@Test
	public void exclusiveReservationsTakeTheKeysUntilReleased() throws Exception {
		title(20);
		key("1", 310, '1');
		assertEquals("focused widget too", '1', Engine.gpr(309));
		// Red asks for exclusive user events on the digits. GPR 310 shows 403, the code of the red
		// colour key itself.
		key("COLORED_KEY_0", 310, 403);
		key("2", 311, '2');
		assertEquals("exclusive listener consumed it", 403, Engine.gpr(310));
		assertEquals(403, Engine.gpr(309));
		// Green asks for exclusive AWT access to the digits. The listener's reservation is asked
		// to release, and the xlet's requestRelease clears both of its flags.
		key("COLORED_KEY_1", 310, 404);
		assertEquals("listener released for the AWT reservation", 1, Engine.gpr(317));
		key("3", 309, '3');
		assertEquals("best effort skipped", 404, Engine.gpr(310));
		assertEquals("released listener skipped", '2', Engine.gpr(311));
		// Yellow makes requestRelease refuse, so the following red request cannot take the digits
		// back from the AWT reservation, and GPR 313 records the refusal.
		key("COLORED_KEY_2", 310, 405);
		key("COLORED_KEY_0", 310, 403);
		assertEquals("refused release keeps the AWT reservation", 0, Engine.gpr(313));
		key("4", 309, '4');
		assertEquals("refused listener skipped", '2', Engine.gpr(311));
		// Green again: the AWT reservation is held, so this press only removes it. Digits then
		// reach both the best-effort listener and the focused widget.
		key("COLORED_KEY_1", 310, 404);
		key("6", 310, '6');
		assertEquals('6', Engine.gpr(309));
		// 9 was taken out of the scene's key group, so the widget's key listener keeps the 6 while
		// the user event listener still receives the 9.
		key("9", 310, '9');
		assertEquals("not in the scene's key group", '6', Engine.gpr(309));
		// releasing the exclusive listener makes the keys available: third UserEventAvailableEvent
		key("COLORED_KEY_0", 310, 403);
		key("COLORED_KEY_0", 317, 3);
		assertEquals("keyboard key without keyboard input widget", "-1,-1", Engine.run("key A"));
		assertEquals("unknown key", "-1,-1", Engine.run("key 1000"));
		Engine.run("suspend");
		assertEquals("suspended", "-1,-1", Engine.run("key 5"));
		// Resume answers "0" and restores input for the tests that follow.
		assertEquals("0", Engine.run("resume"));
	}

	@Test
	public void mouseReachesListeningXletsInsideTheirScenes() throws Exception {
		title(21);
		// Title 21 passes "nomouse", so widget 0 has no mouse listener and the press is not taken.
		assertEquals("no mouse listener", "-1", Engine.run("mouse down 150 130"));
		title(20);
		assertEquals("0", Engine.run("mouse down 150 130"));
		// GPR 312 holds the press's x within widget 0: 150 on screen minus the widget's left edge
		// at 100 gives 50.
		assertTrue("press in widget 0", Engine.waitForGpr(312, 50));
		Engine.run("mouse up 150 130");
		assertTrue("click is an action", Engine.waitForGpr(303, 1));
		// This point lies inside toggle 3 at 620,100. GPR 305 is written when an action starts, so
		// the second click reports the toggle that the first click made current.
		Engine.run("mouse down 650 130");
		Engine.run("mouse up 650 130");
		assertTrue("toggle 3 clicked", Engine.waitForGpr(303, 2));
		Engine.run("mouse down 650 130");
		Engine.run("mouse up 650 130");
		assertTrue("toggle 3 current", Engine.waitForGpr(305, 3));
		Engine.run("mouse down 150 390");
		assertTrue("list item", Engine.waitForGpr(304, 2));
		// Blue halves the scene, so 1920 becomes 960 in GPR 315 and (1500, 900) now lies outside
		// the scene.
		key("COLORED_KEY_3", 315, 960);
		assertEquals("outside the halved scene", "-1", Engine.run("mouse down 1500 900"));
	}

	@Test
	public void screenDevicesAndResolutionChange() throws Exception {
		title(20);
		// 63 is all six device bits of GPR 316 set together: 1 + 2 + 4 + 8 + 16 + 32.
		assertEquals("best 1280x720, refused unreserved, background reserved, still image, unreadable one refused, released",
				63, Engine.gpr(316));
		assertTrue("failed load reported by the image", Engine.waitForGpr(318, 1));
		// The finally block restores 1920x1080 even when an assert fails, so later tests see the
		// usual scene size.
		try {
			assertEquals("0", Engine.run("resolution 1280 720"));
			assertEquals(new Dimension(1280, 720), BDRootScene.getRootScene().getSize());
			assertTrue("configuration event", Engine.waitForGpr(314, 1));
		} finally {
			Engine.run("resolution 1920 1080");
		}
		assertEquals(new Dimension(1920, 1080), BDRootScene.getRootScene().getSize());
	}
}
