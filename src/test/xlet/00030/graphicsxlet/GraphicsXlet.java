// Test disc xlet of the graphics tests (titles 30-31, src/test/java/graphics). Its first parameter picks
// the run: "main" shows a text in the disc's font (FontFactory) laid out by DVBTextLayoutManager, drawn
// into a DVBBufferedImage as on screen, and starts an image animation of 7 frames; "faa" checks the
// frame-accurate animation rules. GPRs: 400 state (1 initialized, 2 done, 4 destroyed, -1 failed),
// 401 white text pixels, 402 1 if the font is the disc's, 403 scene font (style * 1000 + size),
// 404 1 once the scene paints the text with a DVBGraphics (else 2), 410-412 bits of the rules that
// held (see faa()).
package graphicsxlet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.concurrent.Callable;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Time;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.bluray.ui.AnimationParameters;
import org.bluray.ui.FrameAccurateAnimationTimer;
import org.bluray.ui.ImageFrameAccurateAnimation;
import org.bluray.ui.SyncFrameAccurateAnimation;
import org.dvb.ui.DVBBufferedImage;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.DVBTextLayoutManager;
import org.dvb.ui.FontFactory;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HStaticText;

public class GraphicsXlet implements Xlet {
	private XletContext context;
	private HScene scene;
	private Player player;

	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	public void initXlet(XletContext c) {
		context = c;
		gpr(400, 1);
	}

	public void startXlet() {
		try {
			scene = HSceneFactory.getInstance().getDefaultHScene();
			// Style times 1000 plus size: a bold (1) 26-point font gives 1026, and a plain (0) one
			// gives just the size.
			gpr(403, scene.getFont().getStyle() * 1000 + scene.getFont().getSize());
			// Any first argument other than "main" runs faa(). A missing argument throws, and the
			// catch below records -1.
			if (((String[]) context.getXletProperty(XletContext.ARGS))[0].equals("main"))
				main();
			else
				faa();
			gpr(400, 2);
		} catch (Throwable t) {
			t.printStackTrace();
			gpr(400, -1);
		}
	}

	private void main() throws Exception {
		Font font = new FontFactory().createFont("Disc Font", Font.BOLD, 48);
		HStaticText text = new HStaticText("Disc font", 0, 0, 400, 120) {
			public void paint(Graphics g) {
				super.paint(g);
				// The off-screen paint below has no parent, so only the scene's own paint sets
				// 404.
				if (getParent() != null)
					gpr(404, g instanceof DVBGraphics ? 1 : 2);
			}
		};
		text.setFont(font);
		text.setForeground(Color.white);
		text.setTextLayoutManager(new DVBTextLayoutManager(DVBTextLayoutManager.HORIZONTAL_CENTER, DVBTextLayoutManager.VERTICAL_CENTER,
				DVBTextLayoutManager.LINE_ORIENTATION_HORIZONTAL, DVBTextLayoutManager.START_CORNER_UPPER_LEFT, true, -1, 0, 56));
		DVBBufferedImage image = new DVBBufferedImage(400, 120);
		text.paint(image.createGraphics());
		int white = 0;
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 400; x++)
				white += image.getRGB(x, y) == 0xFFFFFFFF ? 1 : 0;
		gpr(401, white);
		gpr(402, font.getFamily().equals("BDDisc Sans Mono") ? 1 : 0);
		ImageFrameAccurateAnimation faa = ImageFrameAccurateAnimation.getInstance(frames(7), new Dimension(40, 40), new AnimationParameters(),
				ImageFrameAccurateAnimation.PLAY_REPEATING);
		faa.setBounds(500, 0, 40, 40);
		// Both components join the scene and the frames are prepared before the animation starts
		// and the scene is shown.
		scene.add(text);
		scene.add(faa);
		faa.prepareImages();
		faa.start();
		scene.setVisible(true);
	}

	private static Image[] frames(int n) {
		Image[] frames = new Image[n];
		for (int i = 0; i < n; i++) {
			DVBBufferedImage frame = new DVBBufferedImage(40, 40);
			Graphics2D g = frame.createGraphics();
			// The red channel steps by 30, from 0 to 180 for 7 frames. With n of 10 or more it
			// would pass 255, and Color would throw.
			g.setColor(new Color(i * 30, 0, 0));
			g.fillRect(0, 0, 40, 40);
			frames[i] = frame;
		}
		return frames;
	}

	/** Bit i set when call i threw the exception class listed for it. */
	private static int thrown(Object[] callsAndExceptions) {
		int bits = 0;
		for (int i = 0; i < callsAndExceptions.length; i += 2) {
			try {
				((Callable<?>) callsAndExceptions[i]).call();
			} catch (Exception e) {
				// Pair i/2 sets bit i/2, but only for this exact class, so a subclass does not
				// count. A call that returns normally leaves its bit clear.
				bits |= e.getClass() == callsAndExceptions[i + 1] ? 1 << i / 2 : 0;
			}
		}
		return bits;
	}

	private void faa() throws Exception {
		Image[] f = frames(3);
		Dimension d = new Dimension(40, 40);
		AnimationParameters p = new AnimationParameters(), negative = new AnimationParameters(), two = new AnimationParameters(),
				scale = new AnimationParameters(), locked = new AnimationParameters();
		negative.repeatCount = new int[] { 0, -1, 0 };
		two.repeatCount = new int[2];
		scale.scaleFactor = 2;
		locked.lockedToVideo = true;
		Class<?> iae = IllegalArgumentException.class;
		// 410: the parameters getInstance refuses (0xFF when all are refused)
		gpr(410, thrown(new Object[] { (Callable<?>) () -> ImageFrameAccurateAnimation.getInstance(f, d, negative, 1), iae,
				(Callable<?>) () -> ImageFrameAccurateAnimation.getInstance(f, d, two, 1), iae,
				(Callable<?>) () -> ImageFrameAccurateAnimation.getInstance(f, d, scale, 1), iae,
				(Callable<?>) () -> ImageFrameAccurateAnimation.getInstance(f, d, p, 4), iae,
				(Callable<?>) () -> SyncFrameAccurateAnimation.getInstance(d, 0, p), iae,
				(Callable<?>) () -> SyncFrameAccurateAnimation.getInstance(d, 2, two), iae,
				(Callable<?>) () -> SyncFrameAccurateAnimation.getInstance(d, 2, locked), iae,
				(Callable<?>) () -> SyncFrameAccurateAnimation.getInstance(d, 2, scale), iae }));
		// 411: frame numbers of a sync animation: frames 0 (1) and 2 (32) drawn and finished; refused:
		// 0 again (2), finishing 1 not started (4), 1 after 2 (8), finishing 3 while 2 is drawn (16); no
		// frame time without a timer (64). Then destroyed twice and stopped.
		SyncFrameAccurateAnimation sync = SyncFrameAccurateAnimation.getInstance(d, 3, p);
		sync.start();
		int bits = sync.startDrawing(0) != null && sync.finishDrawing(0) ? 1 : 0;
		// The shift puts the two refusals on bits 2 and 4. The shift at the next thrown() puts
		// them on 8 and 16.
		bits |= thrown(new Object[] { (Callable<?>) () -> sync.startDrawing(0), iae, (Callable<?>) () -> sync.finishDrawing(1), iae }) << 1;
		Graphics2D g = sync.startDrawing(2);
		bits |= thrown(new Object[] { (Callable<?>) () -> sync.startDrawing(1), iae, (Callable<?>) () -> sync.finishDrawing(3), iae }) << 3;
		bits |= g != null && sync.finishDrawing(2) ? 32 : 0;
		bits |= thrown(new Object[] { (Callable<?>) () -> sync.getAnimationFrameTime(3), IllegalStateException.class }) << 6;
		// An exception from the double destroy or the stop after it skips the write of 411.
		sync.destroy();
		sync.destroy();
		sync.stop();
		gpr(411, bits);
		// 412: an animation with a timer from 0 to 1 s of media time of 5 frames: not started without
		// video (1); position and play mode kept (2); started while playlist 2 plays (4)
		AnimationParameters timed = new AnimationParameters();
		// Time takes nanoseconds, so 1000000000 is 1 s.
		timed.faaTimer = FrameAccurateAnimationTimer.getInstance(new Time(0L), new Time(1000000000L));
		ImageFrameAccurateAnimation t = ImageFrameAccurateAnimation.getInstance(frames(5), d, timed, ImageFrameAccurateAnimation.PLAY_REPEATING);
		t.prepareImages();
		t.start();
		bits = t.isAnimated() ? 0 : 1;
		t.setPosition(3);
		t.setPlayMode(ImageFrameAccurateAnimation.PLAY_ALTERNATING);
		bits |= t.getPosition() == 3 && t.getPlayMode() == ImageFrameAccurateAnimation.PLAY_ALTERNATING ? 2 : 0;
		player = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00002"));
		player.start();
		// Waits at most 250 × 20 ms = 5 s and goes on even if the playlist never starts.
		for (int i = 0; i < 250 && player.getState() != Player.Started; i++)
			Thread.sleep(20);
		t.start();
		gpr(412, bits | (t.isAnimated() ? 4 : 0));
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		// Only the faa run creates a player, so after "main" this is null.
		if (player != null)
			player.close();
		gpr(400, 4);
	}
}
