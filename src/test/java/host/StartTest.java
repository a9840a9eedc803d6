package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.BDJPlayerMgr;

import javax.media.Controller;

import org.junit.Test;

/**
 * The start (commands 14, 12, 0, 5) brings up the title's auto-start xlet and plays its auto-start playlist; exit
 * title (3) destroys the xlet.
 */
public class StartTest {
	/**
	 * The single started player of id 1, else null; several players also give null.
	 */
	static BDJJMFPlayerImpl playing() {
		BDJJMFPlayerImpl[] p = BDJPlayerMgr.getInstance().getActivePlayer(1);
		return p.length == 1 && p[0].getState() == Controller.Started ? p[0] : null;
	}

	@Test
	public void titleStartsItsXletAndExitTitleDestroysIt() throws Exception {
		Engine.start();
		// Player from before the title, so the wait below needs a new one and not one left by an
		// earlier test.
		BDJJMFPlayerImpl before = playing();
		Engine.run("title 1"); // the start's title again, whatever other tests selected before
		assertTrue("xlet started", Engine.waitForGpr(100, 2));
		assertTrue("auto-start playlist 1 plays", Engine.waitFor(() -> playing() != before && playing() != null
				&& ((BDJPlayListPlayer) playing()).getCurrentLocator().getPlayListId() == 1, 5000));
		assertEquals("1", Engine.run("psr 6"));
		assertEquals("1", Engine.run("count"));
		Engine.run("exit title");
		assertTrue("xlet destroyed", Engine.waitForGpr(100, 4));
		assertEquals("0", Engine.run("count"));
		// Selecting title 1 again after the destroy must start a fresh xlet.
		Engine.run("title 1");
		assertTrue("xlet started again", Engine.waitForGpr(100, 2));
	}
}
