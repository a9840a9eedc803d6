package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start (commands 14, 12, 0, 5) brings up the title's auto-start xlet; exit title (3) destroys it. */
public class StartTest {
	@Test
	public void titleStartsItsXletAndExitTitleDestroysIt() throws Exception {
		Engine.start();
		Engine.run("title 1"); // the start's title again, whatever other tests selected before
		assertTrue("xlet started", Engine.waitForGpr(100, 2));
		assertEquals("1", Engine.run("count"));
		Engine.run("exit title");
		assertTrue("xlet destroyed", Engine.waitForGpr(100, 4));
		assertEquals("0", Engine.run("count"));
		Engine.run("title 1");
		assertTrue("xlet started again", Engine.waitForGpr(100, 2));
	}
}
