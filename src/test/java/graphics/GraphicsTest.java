/*
 * Runs the title xlets and checks what they report in GPRs. Also drives the DVB graphics API
 * directly: composite rules and subimages of a DVBBufferedImage, text wrapping with overflow
 * reports, fonts from the disc's index or from a URL, and frame-accurate animation rules.
 * Engine.start starts the program only once, so every test may call it. The titles share GPR 400
 * as their run flag, which title() clears first. Animations are found through FAAManager by their
 * buffer count, not by a fixed id.
 */
package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cl.bdj.helper.FAAManager;

import host.Engine;
import host.Host;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.bluray.system.RegisterAccess;
import org.bluray.ui.FrameAccurateAnimation;
import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBBufferedImage;
import org.dvb.ui.DVBColor;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.DVBRasterFormatException;
import org.dvb.ui.DVBTextLayoutManager;
import org.dvb.ui.FontFactory;
import org.dvb.ui.FontFormatException;
import org.havi.ui.HVisible;
import org.junit.Test;

/** DVB graphics, the disc's fonts and frame-accurate animations (titles 30 and 31, src/test/xlet/00030). */
public class GraphicsTest {
	/**
	 * GPR 400 is cleared before the title starts, so a 2 left by an earlier title cannot satisfy
	 * the wait; waitForGpr gives up after 10 s and the failure shows the value read.
	 */
	private static void title(int n) throws Exception {
		Engine.start();
		RegisterAccess.getInstance().setGPR(400, 0);
		Engine.run("title " + n);
		boolean ran = Engine.waitForGpr(400, 2);
		assertTrue("xlet of title " + n + " ran: GPR 400 = " + Engine.gpr(400), ran);
	}

	/** The animation the player holds with this many frame buffers, or -1. */
	private static int animation(int buffers) {
		// Scans ids 1 to 31 and returns the first id whose buffer count matches, so two animations
		// with the same count are told apart only by id order.
		for (int id = 1; id < 32; id++)
			if (FAAManager.getInstance().getBufferCount(id) == buffers)
				return id;
		return -1;
	}

	@Test
	public void xletShowsTextInDiscFontAndAnimationUntilTitleEnds() throws Exception {
		title(30);
		assertTrue("text drawn", Engine.gpr(401) > 500);
		assertEquals("font of the disc's index", 1, Engine.gpr(402));
		assertTrue("the scene paints with a DVBGraphics", Engine.waitForGpr(404, 1));
		// The title-30 animation is the one with 7 buffers; 5 more frames must complete within 3
		// s, and it must vanish within 5 s of exit title.
		int id = animation(7);
		assertTrue("animation running", id > 0 && FAAManager.getInstance().isAnimated(id));
		long frames = FAAManager.getInstance().getCompletedFrameCount(id);
		assertTrue("frames shown", Engine.waitFor(() -> FAAManager.getInstance().getCompletedFrameCount(id) >= frames + 5, 3000));
		Engine.run("exit title");
		assertTrue("animation gone with the xlet", Engine.waitFor(() -> animation(7) < 0, 5000));
	}

	/**
	 * Paints pixel x red at alpha 128 under the given rule, over the opaque blue that fills the
	 * image.
	 */
	private static void fill(DVBGraphics g, DVBAlphaComposite rule, int x) {
		g.setDVBComposite(rule);
		g.setColor(new DVBColor(255, 0, 0, 128));
		g.fillRect(x, 0, 1, 1);
	}

	@Test
	public void compositeRulesAndSubimages() throws Exception {
		Engine.start();
		DVBBufferedImage image = new DVBBufferedImage(4, 1);
		DVBGraphics g = image.createGraphics();
		g.setColor(Color.blue);
		g.fillRect(0, 0, 4, 1);
		fill(g, DVBAlphaComposite.Src, 0);
		fill(g, DVBAlphaComposite.SrcOver, 1);
		fill(g, DVBAlphaComposite.DstOver, 2);
		fill(g, DVBAlphaComposite.Clear, 3);
		// SRC replaces the pixel without blending: alpha 0x80 and red 0xFF give 0x80FF0000.
		assertEquals("SRC replaces", 0x80FF0000, image.getRGB(0, 0));
		int blend = image.getRGB(1, 0);
		// SRC_OVER of red at alpha 128/255 over opaque blue keeps alpha 0xFF, red about 255 *
		// 0.502 = 128 and blue about 255 * 0.498 = 127; the tolerance of 1 absorbs rounding.
		assertTrue("SRC_OVER blends", blend >>> 24 == 0xFF && Math.abs((blend >> 16 & 0xFF) - 128) < 2 && Math.abs((blend & 0xFF) - 127) < 2);
		assertEquals("DST_OVER keeps the opaque destination", 0xFF0000FF, image.getRGB(2, 0));
		assertEquals("CLEAR", 0, image.getRGB(3, 0));
		g.setDVBComposite(DVBAlphaComposite.getInstance(DVBAlphaComposite.SRC_IN, 0.5f));
		assertEquals(DVBAlphaComposite.getInstance(DVBAlphaComposite.SRC_IN, 0.5f), g.getDVBComposite());
		// The subimage covers image x 2 and 3, so its x 1 is the image's x 3.
		DVBBufferedImage sub = image.getSubimage(2, 0, 2, 1);
		sub.setRGB(1, 0, 0xFF00FF00);
		assertEquals("subimage shares the pixels", 0xFF00FF00, image.getRGB(3, 0));
		g.setDVBComposite(DVBAlphaComposite.Src);
		// Under Src, drawing the 2-pixel subimage at x 0 copies its green pixel 1 to image x 1.
		assertTrue("a DVBBufferedImage drawn", g.drawImage(sub, 0, 0, null) && image.getRGB(1, 0) == 0xFF00FF00);
		try {
			// Start x 3 plus width 2 runs past the image width of 4.
			image.getSubimage(3, 0, 2, 1);
			fail("subimage outside the image");
		} catch (DVBRasterFormatException e) {
			// expected
		}
		image.dispose();
		assertEquals(-1, image.getWidth());
		assertEquals(null, image.createGraphics());
	}

	/** Draws text into a 300 x 200 box in a 40 point font; returns the lowest row drawn. */
	private static int render(DVBTextLayoutManager layout, String text) {
		HVisible box = new HVisible();
		box.setBounds(0, 0, 300, 200);
		box.setFont(new Font("DejaVu Sans Mono", Font.PLAIN, 40));
		box.setForeground(Color.white);
		DVBBufferedImage image = new DVBBufferedImage(300, 200);
		layout.render(text, image.createGraphics(), box, null);
		// Stays -1 when nothing is drawn; otherwise the scan keeps the greatest y with a non-zero
		// pixel, so text reaching lower rows gives a larger value.
		int lowest = -1;
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 300; x++)
				lowest = image.getRGB(x, y) != 0 ? y : lowest;
		return lowest;
	}

	@Test
	public void textWrapsInComponentFontAndReportsOverflow() throws Exception {
		Engine.start();
		DVBTextLayoutManager layout = new DVBTextLayoutManager();
		List<String> overflows = new ArrayList<>();
		// Each overflow report adds one entry "h v", the horizontal and vertical flags.
		layout.addTextOverflowListener((text, visible, horizontal, vertical) -> overflows.add(horizontal + " " + vertical));
		// Seven words wrap into four lines that reach past row 140 with no overflow; nine words
		// need a fifth line, which is reported as vertical overflow only.
		assertTrue("four lines of two words", render(layout, "aaaa bbbb cccc dddd eeee ffff gggg") > 140);
		assertEquals(0, overflows.size());
		render(layout, "aaaa bbbb cccc dddd eeee ffff gggg hhhh iiii");
		assertEquals("a fifth line does not fit", "false true", overflows.get(0));
		layout.setTextWrapping(false);
		// Without wrapping, the three words stay on one line above row 50 and overflow
		// horizontally only.
		assertTrue("one line", render(layout, "aaaa bbbb cccc") < 50);
		assertEquals("cut at the right", "true false", overflows.get(1));
	}

	@Test
	public void discFontsFromIndexAndUrl() throws Exception {
		Engine.start();
		FontFactory disc = new FontFactory();
		// The disc's font index gives "Disc Font" the family BDDisc Sans Mono; a name missing from
		// the index falls back to the platform's Dialog.
		assertEquals("the disc's file", "BDDisc Sans Mono", disc.createFont("Disc Font", Font.BOLD, 30).getFamily());
		assertEquals("not in the index: the platform's font", "Dialog", disc.createFont("No Such Font", Font.PLAIN, 30).getFamily());
		// Style 4 lies outside Font.BOLD | Font.ITALIC (1 | 2 = 3) and size 0 is not positive;
		// both must throw IllegalArgumentException.
		for (int[] bad : new int[][] { { 4, 30 }, { 0, 0 } }) {
			try {
				disc.createFont("Disc Font", bad[0], bad[1]);
				fail("style " + bad[0] + " size " + bad[1]);
			} catch (IllegalArgumentException e) {
				// expected
			}
		}
		File aux = new File(System.getProperty("bdj.disc"), "BDMV/AUXDATA");
		// A FontFactory built on a font file's URL serves that file's family; a URL to a non-font
		// file throws FontFormatException, and a missing file throws FileNotFoundException.
		assertEquals("BDJUrl Sans Mono", new FontFactory(new File(aux, "url.otf").toURI().toURL()).createFont("BDJUrl Sans Mono", Font.BOLD, 20).getFamily());
		try {
			new FontFactory(new File(aux, "dvb.fontindex").toURI().toURL());
			fail("not a font");
		} catch (FontFormatException e) {
			// expected
		}
		try {
			new FontFactory(new File(aux, "none.otf").toURI().toURL());
			fail("no such file");
		} catch (FileNotFoundException e) {
			// expected
		}
	}

	@Test
	public void sceneDefaultFontTakesStyleOfIndexEntry() throws Exception {
		Engine.start();
		// The host setting "font" makes 00001 the scene's default font file; the finally block
		// restores 00000 even when the assertion fails, so later titles see the usual default.
		Host.nSet("font", "00001");
		try {
			title(30);
			// GPR 403 reads as style * 1000 + size: bold (Font.BOLD = 1) at 26 gives 1026, and
			// plain (0) at 26 gives 26.
			assertEquals("bold 26", 1026, Engine.gpr(403));
		} finally {
			Host.nSet("font", "00000");
		}
		title(30);
		assertEquals("default file not in the index: plain 26", 26, Engine.gpr(403));
	}

	@Test
	public void animationRules() throws Exception {
		title(31);
		assertEquals("parameters refused", 0xFF, Engine.gpr(410));
		assertEquals("sync frame numbers", 127, Engine.gpr(411));
		assertEquals("timed animation starts only with video", 7, Engine.gpr(412));
		// The sync animation has 3 buffers and the timed one 5, so each is found by its count.
		assertTrue("destroyed sync animation released", animation(3) < 0);
		int id = animation(5);
		// The timed animation must stop by itself within 5 s once its stop time passes.
		assertTrue("timed animation stops at its stop time", Engine.waitFor(() -> !FAAManager.getInstance().isAnimated(id), 5000));
		long frames = FAAManager.getInstance().getCompletedFrameCount(id);
		// The range 18 to 24 frames accepts about 1 s of playback, allowing for start and stop
		// falling between frames.
		assertTrue("about 1 s of frames: " + frames, frames >= 18 && frames <= 24);
		// A rate of 50 is refused with false, while FRAME_RATE_24 is accepted and read back as 24.
		assertFalse(FrameAccurateAnimation.setDefaultFrameRate(50f));
		assertTrue(FrameAccurateAnimation.setDefaultFrameRate(FrameAccurateAnimation.FRAME_RATE_24));
		assertEquals(24f, FrameAccurateAnimation.getDefaultFrameRate(), 0f);
		// Sets the default rate to FRAME_RATE_23_976 before the title exits, so later animations
		// do not inherit 24.
		FrameAccurateAnimation.setDefaultFrameRate(FrameAccurateAnimation.FRAME_RATE_23_976);
		Engine.run("exit title");
	}
}
