// Test disc xlet for media playback (titles 40-45 of src/test/disc, JAR 00040, signed for the drip feed of title
// 44): its parameter names the scenario it runs when started. GPRs: 500 = 1 running, 2 done, 3 failed; 501 = the
// step it is at; 502/503 = marks/play items reached (bit n); 505 = the phase where it waits for the test's go-ahead
// in GPR 599; results from 510 (r(k) = GPR 510 + k); controller events of the players made before the first event,
// in order, from 540 (codes in ev()).
package media;

import java.awt.Rectangle;

import javax.media.*;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;
import javax.tv.media.MediaSelectControl;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.media.*;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimePositionControl;
import org.davic.media.ResourceWithdrawnEvent;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.DripFeedDataSource;
import org.dvb.media.VideoFormatControl;
import org.havi.ui.HSound;

/**
 * Listens to its players' controller and playback events. startXlet runs the scenario named by the
 * first parameter on a thread of its own, and results go out through the GPR helpers below.
 */
public class MediaXlet implements Xlet, ControllerListener, PlaybackListener {
	private String scenario;
	/**
	 * The count of controller events logged so far, which is also the slot of the next one counted
	 * from GPR 540.
	 */
	private int nev;

	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	static int gpr(int n) {
		return RegisterAccess.getInstance().getGPR(n);
	}

	/** The scenario's step, kept in GPR 501. */
	static void at(int step) {
		gpr(501, step);
	}

	static void r(int k, int v) {
		gpr(510 + k, v);
	}

	static void r(int k, boolean v) {
		// Writes booleans as 1 or 0.
		r(k, v ? 1 : 0);
	}

	public void initXlet(XletContext context) {
		scenario = ((String[]) context.getXletProperty(XletContext.ARGS))[0];
		// Clears all of 500 to 599, including the go-ahead in 599 and the event log, so each start
		// begins from zero.
		for (int i = 500; i < 600; i++)
			gpr(i, 0);
	}

	public void startXlet() {
		gpr(500, 1);
		// The scenario runs on a thread of its own so that startXlet returns while the scenario
		// waits on players and on the test.
		new Thread(() -> {
			try {
				// Any parameter other than the five names runs errors().
				if (scenario.equals("play"))
					play();
				else if (scenario.equals("controls"))
					controls();
				else if (scenario.equals("time"))
					time();
				else if (scenario.equals("sound"))
					sound();
				else if (scenario.equals("drip"))
					drip();
				else
					errors();
				// Done is written only when the scenario returns. Any Throwable, errors included,
				// writes 3 and leaves GPR 501 at the step reached.
				gpr(500, 2);
			} catch (Throwable t) {
				gpr(500, 3);
			}
		}).start();
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	/**
	 * Classes are matched exactly, so the list order gives the codes documented at ev().
	 */
	static final Class[] EVENTS = { TransitionEvent.class, RealizeCompleteEvent.class, PrefetchCompleteEvent.class,
			DurationUpdateEvent.class, StartEvent.class, RateChangeEvent.class, EndOfMediaEvent.class, StopByRequestEvent.class,
			StopAtTimeEvent.class, DeallocateEvent.class, ControllerClosedEvent.class, MediaTimeSetEvent.class,
			RestartingEvent.class, StopTimeChangeEvent.class, ResourceWithdrawnEvent.class, ResourceUnavailableEvent.class,
			org.davic.media.MediaPresentedEvent.class, org.davic.media.MediaTimePositionChangedEvent.class, StopEvent.class };

	/** 1 Transition, 2 RealizeComplete, 3 PrefetchComplete, 4 DurationUpdate, 5 Start, 6 RateChange, 7 EndOfMedia,
	 * 8 StopByRequest, 9 StopAtTime, 10 Deallocate, 11 ControllerClosed, 12 MediaTimeSet, 13 Restarting,
	 * 14 StopTimeChange, 15 ResourceWithdrawn, 16 ResourceUnavailable, 17 MediaPresented, 18 MediaTimePositionChanged,
	 * 19 other StopEvent */
	static int ev(ControllerEvent e) {
		for (int i = 0; i < EVENTS.length; i++)
			if (EVENTS[i] == e.getClass())
				return i + 1;
		// Any class not in the list, including a subclass of one in it, gives 99.
		return 99;
	}

	/**
	 * Synchronized so that events arriving together each get a slot of their own in the log.
	 */
	public synchronized void controllerUpdate(ControllerEvent e) {
		if (!(e.getSourceController() instanceof Player))
			gpr(504, gpr(504) + 1);
		// Keeps at most 59 events, in GPRs 540 to 598, so the log never reaches the go-ahead GPR
		// 599.
		if (nev < 59)
			gpr(540 + nev++, ev(e));
	}

	public void markReached(PlaybackMarkEvent e) {
		// Sets bit n for mark n: reaching mark 2 ORs in 4, which controls() waits for.
		gpr(502, gpr(502) | 1 << e.getMark());
	}

	public void playItemReached(PlaybackPlayItemEvent e) {
		gpr(503, gpr(503) | 1 << e.getPlayItem());
	}

	Player player(String locator) throws Exception {
		Player p = Manager.createPlayer(new MediaLocator(locator));
		// Only players made while nev is still 0, before any event has arrived, get this listener.
		if (nev == 0)
			p.addControllerListener(this);
		return p;
	}

	static Object c(Player p, String name) {
		return p.getControl(name);
	}

	static void waitFor(java.util.function.BooleanSupplier s) throws InterruptedException {
		// Polls at most 200 times at 25 ms, about 5 s, and returns quietly if the condition never
		// holds; the caller then goes on with whatever state it finds.
		for (int i = 0; i < 200 && !s.getAsBoolean(); i++)
			Thread.sleep(25);
	}

	/** Waits until the test sets GPR 599 to n. */
	static void go(int n) throws InterruptedException {
		// The test sets 599 after seeing GPR 505 at the phase number, so each phase is written to
		// 505 before its go().
		waitFor(() -> gpr(599) == n);
	}

	/** Playlist 40 (1.5 s) from its mark 1 (0.3 s) to its end; the listener is removed after the close. */
	void play() throws Exception {
		at(1);
		// MARK:1 starts playback at the playlist's mark 1 instead of at its beginning.
		Player p = player("bd://PLAYLIST:00040.MARK:1");
		((PlaybackControl) c(p, "org.bluray.media.PlaybackControl")).addPlaybackControlListener(this);
		at(2);
		p.realize();
		p.prefetch();
		at(3);
		p.start();
		// r(0) is the state right after start() returns.
		r(0, p.getState());
		// The duration in ms is nanoseconds divided by 1,000,000, so 1.5 s gives 1500.
		r(1, (int) (p.getDuration().getNanoseconds() / 1000000));
		at(4);
		// Waits, within waitFor's limit, for the end of media to take the player out of Started.
		waitFor(() -> p.getState() != Controller.Started);
		r(2, p.getState());
		p.deallocate();
		p.close();
		// The listener is removed only after close, so the events of the close are still logged.
		p.removeControllerListener(this);
	}

	/** The Blu-ray controls of a started playlist player (41, with PiP): each setting read back. */
	void controls() throws Exception {
		at(1);
		Player p = player("bd://PLAYLIST:00041");
		PlaybackControl pc = (PlaybackControl) c(p, "org.bluray.media.PlaybackControl");
		// The playback listener is added before start so that mark events during playback reach
		// markReached.
		pc.addPlaybackControlListener(this);
		p.start();
		at(2);
		// The number of controls the started player offers.
		r(0, p.getControls().length);
		r(1, ((PlayListChangeControl) c(p, "org.bluray.media.PlayListChangeControl")).getCurrentPlayList().getPlayListId());
		MediaSelectControl ms = (MediaSelectControl) c(p, "javax.tv.media.MediaSelectControl");
		// Adds 1 for each MediaSelectSucceededEvent and 100 for each other event, so both kinds
		// can be read from one GPR.
		ms.addMediaSelectListener(e -> gpr(509, gpr(509) + (e instanceof javax.tv.media.MediaSelectSucceededEvent ? 1 : 100)));
		at(3);
		PrimaryAudioControl pa = (PrimaryAudioControl) c(p, "org.bluray.media.PrimaryAudioControl");
		r(2, pa.listAvailableLanguages().length);
		pa.selectLanguage("jpn");
		// The stream number after selecting by language.
		r(3, pa.getCurrentStreamNumber());
		try {
			// A stream number not offered; the catch records the number that is still current.
			pa.selectStreamNumber(9);
		} catch (StreamNotAvailableException e) {
			r(4, pa.getCurrentStreamNumber());
		}
		at(4);
		SubtitlingControl sc = (SubtitlingControl) c(p, "org.bluray.media.SubtitlingControl");
		sc.addSubtitleListener(e -> gpr(508, gpr(508) + 1));
		sc.selectSubtitle(2);
		sc.setSubtitling(true);
		// True only when subtitle stream 2 reads as "fra" and subtitling is on.
		r(5, sc.getCurrentLanguage().equals("fra") && sc.isSubtitlingOn());
		at(5);
		SecondaryAudioControl sa = (SecondaryAudioControl) c(p, "org.bluray.media.SecondaryAudioControl");
		sa.selectStreamNumber(1);
		// Packs the stream count times 10 plus the current stream; for example, 2 streams with
		// stream 1 current gives 21.
		r(6, sa.listAvailableStreamNumbers().length * 10 + sa.getCurrentStreamNumber());
		at(6);
		AngleControl ac = (AngleControl) c(p, "org.bluray.media.AngleControl");
		ac.addAngleChangeListener(e -> r(8, e.getAngle()));
		ac.selectAngle(2);
		// Packs the available angles times 10 plus the current angle; for example, 3 angles with
		// angle 2 current gives 32.
		r(7, ac.getAvailableAngles() * 10 + ac.getCurrentAngle());
		at(7);
		PiPControl pip = (PiPControl) c(p, "org.bluray.media.PiPControl");
		pip.addPiPStatusListener(e -> r(10, e.isPiPAvailable()));
		pip.selectStreamNumber(1);
		pip.setDisplay(true);
		pip.setFullScreen(true);
		// Packs stream, display and full screen into digits; for example, stream 1 shown full
		// screen gives 111.
		r(9, pip.getCurrentStreamNumber() * 100 + (pip.getDisplay() ? 10 : 0) + (pip.getFullScreen() ? 1 : 0));
		AsynchronousPiPControl apip = (AsynchronousPiPControl) c(p, "org.bluray.media.AsynchronousPiPControl");
		apip.start();
		r(11, apip.getElapsedTime() != null);
		at(8);
		GainControl g = p.getGainControl();
		g.addGainChangeListener(e -> r(13, (int) (e.getLevel() * 100)));
		g.setLevel(0.5f);
		SecondaryGainControl sg = (SecondaryGainControl) c(p, "org.bluray.media.SecondaryGainControl");
		sg.setLevel(0.25f);
		sg.setMute(true);
		// Gain 0.5 becomes 50, and times 1000 gives 50000. Secondary gain 0.25 adds 25 * 10 = 250,
		// and mute adds 1, so these settings pack to 50251.
		r(12, (int) (g.getLevel() * 100) * 1000 + (int) (sg.getLevel() * 100) * 10 + (sg.getMute() ? 1 : 0));
		PanningControl pan = (PanningControl) c(p, "org.bluray.media.PanningControl");
		pan.addPanningChangeListener(e -> r(15, (int) (e.getLeftRight() * 10)));
		pan.setPosition(0.5f, -0.5f);
		// Left-right 0.5 becomes 5, and times 100 gives 500. Front-rear -0.5 becomes -5, so these
		// settings pack to 495.
		r(14, (int) (pan.getLeftRight() * 10) * 100 + (int) (pan.getFrontRear() * 10));
		at(9);
		MediaTimeEventControl mt = (MediaTimeEventControl) c(p, "org.davic.media.MediaTimeEventControl");
		// Asks for an event 300 ms of media time ahead. The callback writes the id 7 only if the
		// event reports exactly that time, and -1 otherwise.
		long at = p.getMediaNanoseconds() + 300000000L;
		mt.notifyWhen(e -> r(16, (int) (e.getEventTime() == at ? e.getEventId() : -1)), at, 7);
		// GPR 526 is r(16), so this waits for the media time callback.
		waitFor(() -> gpr(526) != 0);
		at(10);
		UOMaskTableControl uo = (UOMaskTableControl) c(p, "org.bluray.media.UOMaskTableControl");
		uo.addUOMaskTableEventListener(new UOMaskTableListener() {
			public void receiveUOMaskedEvent(UOMaskedEvent e) {
				r(18, e.getUOMaskPosition());
			}

			public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent e) {
			}
		});
		r(17, uo.getMaskedUOTable().length);
		at(11);
		r(19, ((VideoFormatControl) c(p, "org.dvb.media.VideoFormatControl")).getAspectRatio());
		AWTVideoSizeControl vs = (AWTVideoSizeControl) c(p, "javax.tv.media.AWTVideoSizeControl");
		Rectangle all = new Rectangle(0, 0, 1920, 1080);
		// Tries a quarter-screen size at the top right first, giving 1; then full screen, giving
		// 2; and 3 if neither is accepted.
		r(20, vs.setSize(new AWTVideoSize(all, new Rectangle(960, 0, 960, 540))) ? 1 : vs.setSize(new AWTVideoSize(all, all)) ? 2 : 3);
		r(21, ((BackgroundVideoPresentationControl) c(p, "org.dvb.media.BackgroundVideoPresentationControl")).getVideoTransformation() != null);
		at(12);
		pc.skipToMark(2);
		// Bit 4 is mark 2, set by markReached.
		waitFor(() -> (gpr(502) & 4) != 0);
		MediaTimePositionControl mp = (MediaTimePositionControl) c(p, "org.davic.media.MediaTimePositionControl");
		// Sets 30.5 s; the integer seconds read back drop the fraction, giving 30.
		mp.setMediaTimePosition(new Time(30.5));
		r(22, (int) mp.getMediaTimePosition().getSeconds());
		at(13);
		// Selecting the A1:1 locator reports through the MediaSelectListener into GPR 509.
		ms.select(new BDLocator("bd://PLAYLIST:00041.A1:1"));
		String[] names = { "org.bluray.media.AngleControl", "org.bluray.media.PlaybackControl", "org.bluray.media.PlayListChangeControl",
				"org.bluray.media.PrimaryAudioControl", "org.davic.media.AudioLanguageControl", "org.davic.media.LanguageControl",
				"org.bluray.media.AudioControl", "org.bluray.media.SubtitlingControl", "org.davic.media.SubtitlingLanguageControl",
				"org.dvb.media.SubtitlingEventControl", "org.bluray.media.AsynchronousPiPControl", "org.bluray.media.AudioMetadataControl",
				"org.bluray.media.OverallGainControl", "javax.media.GainControl", "org.bluray.media.PanningControl",
				"org.bluray.media.PiPControl", "org.bluray.media.PrimaryGainControl", "org.bluray.media.SecondaryAudioControl",
				"org.bluray.media.SecondaryGainControl", "org.bluray.media.UOMaskTableControl", "javax.tv.media.AWTVideoSizeControl",
				"org.dvb.media.BackgroundVideoPresentationControl", "org.dvb.media.VideoPresentationControl",
				"org.dvb.media.VideoFormatControl", "org.dvb.media.DVBMediaSelectControl", "javax.tv.media.MediaSelectControl",
				"org.davic.media.MediaTimePositionControl", "org.davic.media.MediaTimeEventControl" };
		int typed = 0;
		for (int i = 0; i < names.length; i++)
			typed += Class.forName(names[i]).isInstance(c(p, names[i])) ? 1 : 0;
		r(23, typed);
		// Phase 1 keeps the player open until the test sets GPR 599 to 1, and only then is its
		// state read.
		gpr(505, 1);
		go(1);
		r(24, p.getState());
		p.close();
	}

	/** Rate, media time, stop time and playlist change of a playlist player started at play item 1 (41: 30 s of 60). */
	void time() throws Exception {
		at(1);
		Player p = player("bd://PLAYLIST:00041.ITEM:1");
		p.start();
		r(6, (int) p.getMediaTime().getSeconds());
		at(2);
		p.setRate(2.0f);
		// nev - 1 is the slot of the latest event, so this waits for the last logged event to be
		// code 6, RateChange.
		waitFor(() -> gpr(540 + nev - 1) == 6);
		r(0, (int) (p.getRate() * 10));
		p.setRate(0);
		long t = p.getMediaNanoseconds();
		Thread.sleep(100);
		// Packs the rate times 100, with 1 added when media time did not move in 100 ms; a stopped
		// clock at rate 0 gives 1.
		r(1, (int) (p.getRate() * 10) * 10 + (p.getMediaNanoseconds() == t ? 1 : 0));
		p.setRate(1.0f);
		waitFor(() -> gpr(540 + nev - 1) == 6);
		at(3);
		p.setMediaTime(new Time(10.0));
		r(2, (int) p.getMediaTime().getSeconds());
		at(4);
		try {
			// The catch records 1 when a stop time behind the current media time is refused.
			p.setStopTime(new Time(1.0));
		} catch (StopTimeSetError e) {
			r(3, 1);
		}
		// Stops 0.3 s ahead of the current position; r(5) keeps tenths of a second, so 10.3 s
		// gives 103.
		p.setStopTime(new Time(p.getMediaTime().getSeconds() + 0.3));
		waitFor(() -> p.getState() != Controller.Started);
		r(4, p.getState());
		r(5, (int) (p.getMediaTime().getSeconds() * 10));
		at(5);
		PlayListChangeControl pcc = (PlayListChangeControl) c(p, "org.bluray.media.PlayListChangeControl");
		// The playlist is switched while stopped, then the player starts. The catch of the second
		// switch records the id of the playlist still current.
		pcc.selectPlayList(new BDLocator("bd://PLAYLIST:00040"));
		p.start();
		try {
			pcc.selectPlayList(new BDLocator("bd://PLAYLIST:00041"));
		} catch (ClockStartedError e) {
			r(7, pcc.getCurrentPlayList().getPlayListId());
		}
		Thread.sleep(200);
		p.stop();
		// Media time in tenths of a second: nanoseconds divided by 100,000,000.
		r(8, (int) (p.getMediaTime().getNanoseconds() / 100000000));
		p.close();
	}

	/** Sound 1 (3 s) and a 1 s WAV file as clips; HSound from its bd:// URL, from bytes and from a file. */
	void sound() throws Exception {
		at(1);
		// beep.wav is a resource found next to this class.
		java.net.URL beep = getClass().getResource("beep.wav");
		Player s1 = player("bd://SOUND:01");
		r(0, (int) (s1.getDuration().getNanoseconds() / 1000000));
		try {
			// Either exception type records 1.
			player("bd://SOUND:05");
		} catch (NoPlayerException | java.io.IOException e) { // the URL fallback finds no input for it
			r(1, 1);
		}
		Player f = Manager.createPlayer(beep);
		r(2, (int) (f.getDuration().getNanoseconds() / 1000000));
		at(2);
		s1.realize();
		s1.getGainControl().setLevel(0.5f);
		((PanningControl) c(s1, "org.bluray.media.PanningControl")).setPosition(-1.0f, 0);
		s1.start();
		// Gain 0.5 becomes 50, and times 100 gives 5000. Full left is -1.0, which becomes -10, so
		// these settings pack to 4990.
		r(4, (int) (s1.getGainControl().getLevel() * 100) * 100 + (int) (((PanningControl) c(s1, "org.bluray.media.PanningControl")).getLeftRight() * 10));
		f.start();
		waitFor(() -> f.getState() != Controller.Started);
		// The file player's state times 1000 plus the sound clip's state.
		r(3, f.getState() * 1000 + s1.getState());
		s1.close();
		f.close();
		at(3);
		byte[] wav = new byte[44 + 1600]; // 0.2 s, 8 kHz mono 8-bit
		System.arraycopy("RIFF....WAVEfmt ".getBytes(), 0, wav, 0, 16);
		byte[] fmt = { 16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0, 'd', 'a', 't', 'a', 0x40, 6, 0, 0 };
		System.arraycopy(fmt, 0, wav, 16, fmt.length);
		HSound h = new HSound();
		h.load(new java.net.URL("bd://SOUND:01"));
		r(5, 1);
		h.set(wav);
		h.loop();
		// Each phase is published in GPR 505 and held until the test sets 599 to the same number:
		// 1 while looping, 2 after stop, 3 while the file plays.
		gpr(505, 1);
		go(1);
		h.stop();
		gpr(505, 2);
		go(2);
		h.load(beep.getPath());
		h.play();
		gpr(505, 3);
		go(3);
		h.dispose();
	}

	/** Video drip feed while no video plays: frames fed to a started drip player. */
	void drip() throws Exception {
		at(1);
		DripFeedDataSource ds = new DripFeedDataSource();
		Player p = Manager.createPlayer(ds);
		p.start();
		r(0, p.getState());
		// Feeds one block of 188 zero bytes to the started drip player.
		ds.feed(new byte[188]);
		r(1, c(p, "org.dvb.media.BackgroundVideoPresentationControl") != null);
		p.close();
		at(2);
		Player v = player("bd://PLAYLIST:00041");
		v.start();
		try {
			// The catch records 1 when no drip player can be made while playlist video plays.
			Manager.createPlayer(new DripFeedDataSource());
		} catch (NoPlayerException e) {
			r(2, 1);
		}
		v.close();
	}

	/** Error paths: an inaccessible playlist, players with no resource left. */
	void errors() throws Exception {
		at(1);
		try {
			player("bd://PLAYLIST:00099");
		} catch (Exception e) {
			// 1 for InvalidPlayListException, 2 for any other exception.
			r(0, e instanceof InvalidPlayListException ? 1 : 2);
		}
		at(2);
		Player p1 = player("bd://PLAYLIST:00041"), p2 = player("bd://PLAYLIST:00040");
		// GPR 507 is set when p1 reports that its resource was withdrawn after p2 started.
		p1.addControllerListener(e -> {
			if (e instanceof ResourceWithdrawnEvent)
				gpr(507, 1);
		});
		p1.start();
		p2.start();
		waitFor(() -> gpr(507) == 1);
		// p1's state times 1000 plus p2's state.
		r(1, p1.getState() * 1000 + p2.getState());
		p1.close();
		p2.close();
		at(3);
		Player[] clips = new Player[10];
		for (int i = 0; i < clips.length; i++) {
			// Each clip gets a bit of its own: clip i ORs in 1 << i when withdrawn, so clips 0 and
			// 1 together give 3.
			final int bit = 1 << i;
			clips[i] = Manager.createPlayer(new MediaLocator("bd://SOUND:01"));
			clips[i].addControllerListener(e -> {
				if (e instanceof ResourceWithdrawnEvent)
					gpr(506, gpr(506) | bit);
			});
			clips[i].start();
		}
		// Waits for exactly bits 0 and 1, up to about 5 s; GPR 506 is then recorded whatever value
		// it holds.
		waitFor(() -> gpr(506) == 3);
		r(2, gpr(506));
		for (int i = 0; i < clips.length; i++)
			clips[i].close();
	}
}
