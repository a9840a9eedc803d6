/*
 * Checks media scenarios that a title xlet runs and reports through GPRs. title() starts a title
 * and waits for a phase or for the end. go() releases the xlet to its next phase. events() reads
 * the recorded controller event codes, and soundPlaying() queries the interactive audio slots
 * directly. GPR 500 holds the status (1 while held at a phase, 2 when done), 501 the step and 505
 * the phase.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.helper.BDJMediaControlHelper;

import host.Engine;

import org.bluray.system.RegisterAccess;
import org.junit.Test;

/**
 * Media playback from the program's start: the xlet media.MediaXlet (src/test/xlet/00040) runs one scenario per
 * title (40-45) against the stand-in's playlists 40 (1.5 s, marks at 0, 0.3, 1 s, items at 0, 0.7 s) and 41 (60 s,
 * PiP, 2 angles), sound.bdmv and beep.wav (1 s); it reports through GPRs (codes of controller events: MediaXlet.ev).
 */
public class MediaPlaybackTest {
	static int gpr(int n) throws Exception {
		return Engine.gpr(n);
	}

	/** Starts the title and waits for its scenario to reach GPR 505 = phase (or its end when phase is 0). */
	static void title(int n, int phase) throws Exception {
		// GPRs 500 and 505 are cleared first, so values left by an earlier title cannot satisfy
		// the waits.
		Engine.start();
		RegisterAccess.getInstance().setGPR(500, 0);
		RegisterAccess.getInstance().setGPR(505, 0);
		Engine.run("title " + n);
		// With a phase, waitForGpr allows 10 s for GPR 505 to reach it; with phase 0 the wait
		// allows 15 s for GPR 500 to pass 1, the scenario's end.
		boolean reached = phase > 0 ? Engine.waitForGpr(505, phase) : Engine.waitFor(() -> {
			try {
				return gpr(500) > 1;
			} catch (Exception e) {
				return false;
			}
		}, 15000);
		assertTrue("scenario of title " + n + " at step " + gpr(501), reached);
		// Expects status 1 while the scenario holds at a phase and 2 once it is done; any other
		// value fails and shows the step from GPR 501.
		assertEquals("scenario failed at step " + gpr(501), phase > 0 ? 1 : 2, gpr(500));
	}

	static void go(int n) throws Exception {
		// GPR 599 carries the next phase number; callers then wait on GPR 505 or 500 for the
		// scenario to take it.
		RegisterAccess.getInstance().setGPR(599, n);
	}

	static int[] events(int n) throws Exception {
		// Event codes sit in consecutive GPRs from 540, so events(15) reads 540 to 554.
		int[] e = new int[n];
		for (int i = 0; i < n; i++)
			e[i] = gpr(540 + i);
		return e;
	}

	static boolean soundPlaying() {
		// Checks slots 0 to 7; any non-zero playback state counts as playing.
		for (int i = 0; i < 8; i++)
			if (BDJMediaControlHelper.getInstance().getInteractiveAudioPBState(i) != 0)
				return true;
		return false;
	}

	@Test
	public void playListPlaysFromItsMarkToTheEndOfMedia() throws Exception {
		title(40, 0);
		assertEquals("started", 600, gpr(510));
		assertEquals("duration ms", 1500, gpr(511));
		// Mark n reached sets bit n: marks 1 and 2 give 2 + 4 = 6; in title 41, marks 0 and 2 give
		// 1 + 4 = 5.
		assertEquals("marks 1 and 2 reached, not 0", 6, gpr(502));
		assertEquals("play item 1 reached", 2, gpr(503));
		assertEquals("prefetched after the end", 500, gpr(512));
		// realize, prefetch, start (duration, start, rate, presented), end of media; deallocate; close
		assertArrayEquals(new int[] { 1, 2, 1, 3, 4, 5, 6, 17, 7, 8, 10, 8, 10, 11, 0 }, events(15));
		assertEquals("events from the player", 0, gpr(504));
	}

	@Test
	public void controlsReachThePlayerAndReadBack() throws Exception {
		// Title 41 holds at phase 1 until go(1), so the injected events arrive while the playlist
		// plays.
		title(41, 1);
		Engine.run("event 1 0 40"); // end of media of another playlist
		Engine.run("event 4 5 0"); // UO 5 masked
		// GPR 528 = 5 shows that the masked UO 5 reached the xlet before it is released.
		assertTrue("UO masked event", Engine.waitForGpr(528, 5));
		go(1);
		assertTrue(Engine.waitForGpr(500, 2));
		assertEquals("still playing", 600, gpr(534));
		assertEquals("controls", 20, gpr(510));
		assertEquals("names answered by a control of their type", 28, gpr(533));
		assertEquals("current playlist", 41, gpr(511));
		assertEquals("audio languages", 2, gpr(512));
		assertEquals("jpn selected", 2, gpr(513));
		assertEquals("stream 9 refused, jpn kept", 2, gpr(514));
		assertEquals("subtitles fra and on", 1, gpr(515));
		assertEquals("secondary audio streams, selected", 11, gpr(516));
		assertEquals("angles, current", 22, gpr(517));
		assertEquals("angle event", 2, gpr(518));
		assertEquals("PiP stream, display, full screen", 111, gpr(519));
		// The product is 1 when both the PiP event flag and the asynchronous time flag hold 1.
		assertEquals("PiP event, asynchronous PiP time", 1, gpr(520) * gpr(521));
		// The value joins gain 50 (0.5), secondary gain 25 (0.25) and 1 for muted.
		assertEquals("gain 0.5, secondary 0.25 muted", 50251, gpr(522));
		assertEquals("last gain event level", 25, gpr(523));
		assertEquals("panning 0.5, -0.5", 495, gpr(524));
		assertEquals("panning event", 5, gpr(525));
		assertEquals("media time event id", 7, gpr(526));
		assertEquals("UO mask table", 64, gpr(527));
		assertEquals("16:9", 3, gpr(529));
		assertEquals("no down-scaling while PiP plays, full size", 2, gpr(530));
		assertEquals("background transformation", 1, gpr(531));
		assertEquals("media time position", 30, gpr(532));
		assertEquals("marks 0 and 2 (skipped to)", 5, gpr(502));
		assertEquals("one select failed, six succeeded", 106, gpr(509));
		assertEquals("subtitle selected, subtitle available at item 1", 2, gpr(508));
	}

	@Test
	public void rateMediaTimeStopTimeAndPlayListChange() throws Exception {
		title(42, 0);
		assertEquals("started at item 1", 30, gpr(516));
		assertEquals("rate 2 reported back", 20, gpr(510));
		assertEquals("rate 0: still, time stands", 1, gpr(511));
		assertEquals("media time set while started", 10, gpr(512));
		assertEquals("stop time before the media time refused", 1, gpr(513));
		assertEquals("stopped at the stop time", 500, gpr(514));
		assertEquals("stop time 10.3 s", 103, gpr(515));
		assertEquals("no playlist change while started", 40, gpr(517));
		assertTrue("stopped by request at its media time", gpr(518) >= 2);
		// start; rate 2: restarting, stop, prefetched, rate (event 25); rate 0 and 1 alike; media time: restarting, set,
		// prefetched, duration, start, position changed, rate, presented; stop time change, stop at time
		assertArrayEquals(new int[] { 1, 2, 1, 3, 4, 5, 6, 17, 13, 19, 3, 6, 13, 19, 3, 13, 19, 3, 6, 13, 12, 3, 4, 5, 18, 6, 17,
				14, 9 }, events(29));
	}

	@Test
	public void soundsAndClips() throws Exception {
		// Title 43 holds at phase 1 with its sounds set up; go(1), go(2) and go(3) step it through
		// phases 2, 3 and the end.
		title(43, 1);
		assertEquals("sound 1 lasts 3 s (sound.bdmv)", 3000, gpr(510));
		assertEquals("no sound 5", 1, gpr(511));
		assertEquals("beep.wav lasts 1 s", 1000, gpr(512));
		// 500600 joins 500, the clip's state after its end, and 600, the sound still playing;
		// these are the same codes as GPRs 512 and 510 in title 40.
		assertEquals("the file clip ended, sound 1 plays on", 500600, gpr(513));
		assertEquals("gain and panning set before the start", 4990, gpr(514));
		assertEquals("HSound loaded from bd://SOUND:01", 1, gpr(515));
		Thread.sleep(500); // the looping 0.2 s HSound starts over
		assertTrue("HSound loops", Engine.waitFor(MediaPlaybackTest::soundPlaying, 1000));
		go(1);
		assertTrue(Engine.waitForGpr(505, 2));
		// After phase 2, all slots must go idle within 1 s.
		assertTrue("HSound stopped", Engine.waitFor(() -> !soundPlaying(), 1000));
		go(2);
		assertTrue(Engine.waitForGpr(505, 3));
		assertTrue("HSound plays its file", soundPlaying());
		// The file sound must end by itself within 3 s, which shows it plays once instead of
		// looping.
		assertTrue("once", Engine.waitFor(() -> !soundPlaying(), 3000));
		go(3);
		// Phase 3 ends the scenario, so the test waits for status 2.
		assertTrue(Engine.waitForGpr(500, 2));
	}

	@Test
	public void dripFeedWhileNoVideoPlays() throws Exception {
		title(44, 0);
		assertEquals("drip player started", 600, gpr(510));
		assertEquals("its background control", 1, gpr(511));
		assertEquals("no drip player over HD video", 1, gpr(512));
	}

	@Test
	public void errorPaths() throws Exception {
		title(45, 0);
		assertEquals("inaccessible playlist", 1, gpr(510));
		// 300600 joins 300 for the withdrawn and deallocated first player and 600 for the second
		// player, which started.
		assertEquals("first playlist player withdrawn and deallocated, second started", 300600, gpr(511));
		assertEquals("the 9th and 10th clips withdraw clips 1 and 2", 3, gpr(512));
	}
}
