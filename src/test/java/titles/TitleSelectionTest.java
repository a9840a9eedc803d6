package titles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.BDJPlaybackLinister;
import com.cl.bdj.media.BDJPlayerMgr;

import host.Engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.Controller;

import org.bluray.bdplus.Status;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.DiscManager;
import org.junit.Test;

/** Disc applications select titles through their service context, play a built locator, and hear the host's status events (7, 8). */
public class TitleSelectionTest {
	/**
	 * The GPRs are cleared after the start, so the waits below cannot pass on values from an
	 * earlier title.
	 */
	static void reset(int... gprs) {
		Engine.start();
		for (int n : gprs)
			RegisterAccess.getInstance().setGPR(n, 0);
	}

	/** The players of playlist n that are not closed. */
	static int players(int n) {
		int count = 0;
		for (BDJJMFPlayerImpl p : BDJPlayerMgr.getInstance().getAllPlayers())
			if (p instanceof BDJPlayListPlayer && ((BDJPlayListPlayer) p).getCurrentLocator().getPlayListId() == n)
				count++;
		return count;
	}

	/** The menu of title 50 selects title 51: the player switches title, 51's application starts, the menu hears NormalContentEvent. */
	@Test
	public void menuSelectsTitleAndTheNewTitlesApplicationStarts() throws Exception {
		reset(600, 602);
		Engine.run("title 50");
		assertTrue("title 51's application started in title 51", Engine.waitForGpr(602, 51));
		assertTrue("NormalContentEvent", Engine.waitForGpr(600, 1));
		assertEquals("51", Engine.run("psr 4"));
	}

	/**
	 * A title the disc lacks fails (SelectionFailedEvent CA_REFUSAL) and its playlist plays in no later title; a locator not of Blu-ray and two playlists at once
	 * are refused; stop ends the presentation (USER_STOP), after which a selection fails (INTERRUPTED); destroy ends
	 * the context.
	 */
	@Test
	public void selectionRulesAndTheirEvents() throws Exception {
		reset(603, 619);
		Engine.run("title 54");
		assertTrue(Engine.waitForGpr(619, 6));
		// GPRs 620-625 hold one code per step; GPR 619 reaching 6 means all six steps have run.
		int[] expected = { 22, 8, 7, 35, 21, 9 };
		for (int i = 0; i < expected.length; i++)
			assertEquals("step " + i, expected[i], Engine.gpr(620 + i));
		assertEquals("54", Engine.run("psr 4"));
		// Title 53 ends title 54; no player of playlist 50 may be left from the failed selection.
		Engine.run("title 53");
		assertTrue(Engine.waitForGpr(603, 1));
		assertEquals("the failed selection's playlist 50", 0, players(50));
	}

	/** The player made for a title's auto-start playlist is closed when the next title starts. */
	@Test
	public void autoStartPlayerEndsWithItsTitle() throws Exception {
		reset(603);
		Engine.run("title 1");
		assertTrue(Engine.waitFor(() -> players(1) == 1, 5000));
		Engine.run("title 53");
		assertTrue(Engine.waitForGpr(603, 1));
		assertEquals("title 1's player of playlist 1", 0, players(1));
	}

	/** One play item change gives each of two xlets' service context listeners one PresentationChangedEvent. */
	@Test
	public void presentationChangeReachesEachListenerOnce() throws Exception {
		reset(606, 608);
		Engine.run("title 56");
		assertTrue(Engine.waitForGpr(608, 2));
		// Index 0 is the single player that players(1) == 1 has just found.
		assertTrue(Engine.waitFor(() -> players(1) == 1 && BDJPlayerMgr.getInstance().getAllPlayers()[0].getState() == Controller.Started, 5000));
		// The pause lets the title's start settle before GPR 606 is cleared, so only the play item
		// change is counted.
		Thread.sleep(500);
		RegisterAccess.getInstance().setGPR(606, 0);
		Engine.run("event 23 1 0");
		// The result of the wait is not checked; after a further pause the count must be exactly
		// 2, so a third event fails.
		Engine.waitForGpr(606, 2);
		Thread.sleep(500);
		assertEquals("one event for each listener", 2, Engine.gpr(606));
	}

	/**
	 * A locator built with component tags gives a player its playlist and streams; the playing title's components follow it;
	 * the unsigned xlet gets its service context's content handlers.
	 */
	@Test
	public void streamsOfABuiltLocatorPlayAndComponentsFollowThePlayer() throws Exception {
		reset(604, 605, 619);
		Engine.run("title 55");
		assertTrue(Engine.waitForGpr(619, 1));
		assertEquals("audio stream 2", 2, Engine.gpr(605));
		assertEquals("content handlers", 1, Engine.gpr(604));
		assertEquals("V1:1 A1:1 A1:2 P:1 of playlist 50", 4, Engine.gpr(620));
	}

	/** Command 15 reaches the playback listeners: playlist (6) and play item (23) changes; the host's auto-stop (30) is no mark. */
	@Test
	public void playbackStatusReachesThePlaybackListeners() throws Exception {
		reset();
		Engine.run("title 53");
		List<String> got = Collections.synchronizedList(new ArrayList<>());
		BDJPlaybackLinister l = new BDJPlaybackLinister() {
			public void updatePlayListChange(int p) {
				got.add("playlist " + p);
			}

			public void updatePlayMarkChange(int m) {
				got.add("mark " + m);
			}

			public void updatePlayItemChange(int i) {
				got.add("item " + i);
			}
		};
		BDJPlayerMgr.getInstance().addPlaybackEventLinister(l);
		try {
			// Event 30 carries a mark value but must reach no listener as a mark; only the other
			// two arrive.
			for (String e : new String[] { "6 0 50", "30 2000000000 50", "23 1 0" })
				Engine.run("event " + e);
			assertTrue(Engine.waitFor(() -> got.size() >= 2, 5000));
			// An exact list, so a "mark" entry between the two fails the test.
			assertEquals("[playlist 50, item 1]", got.toString());
		} finally {
			BDJPlayerMgr.getInstance().removePlaybackEventLinister(l);
		}
	}

	/** Command 7 reaches disc status listeners (eject, insert), command 8 BD+ status listeners; BD+ Status uses PSR 103/104. */
	@Test
	public void discAndBdPlusStatusReachTheirListeners() throws Exception {
		reset(603, 610, 611);
		Engine.run("title 53");
		assertTrue(Engine.waitForGpr(603, 1));
		Engine.run("disc 32772");
		// GPR 610 reads 2 after eject and 1 after insert.
		assertTrue("ejected", Engine.waitForGpr(610, 2));
		Engine.run("disc 32768");
		assertTrue("inserted", Engine.waitForGpr(610, 1));
		Engine.run("bdplus 5");
		assertTrue(Engine.waitForGpr(611, 5));
		assertEquals("0123456789ABCDEF0123456789ABCDEF", DiscManager.getDiscManager().getCurrentDisc().getId());
		Status.getInstance().set(7);
		Status.getInstance().send(3);
		// set writes PSR 104 and send writes PSR 103.
		assertEquals("7,3", Engine.run("psr 104") + "," + Engine.run("psr 103"));
	}
}
