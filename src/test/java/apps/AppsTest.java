package apps;

import static host.Engine.gpr;
import static host.Engine.run;
import static host.Engine.waitFor;
import static host.Engine.waitForGpr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import host.Engine;

import java.util.jar.JarFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Applications (titles 10-16 of the test disc, xlets in src/test/xlet/00010-00012): control of other
 * applications, ending by binding, suspend and resume, signed applications, inter-xlet communication,
 * class loading.
 */
public class AppsTest {
	@BeforeClass
	public static void start() {
		Engine.start();
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits up to 5 s for the check to hold. */
	static boolean until(Check check) throws InterruptedException {
		return waitFor(() -> {
			try {
				return check.holds();
			} catch (Exception e) {
				return false;
			}
		}, 5000);
	}

	/** A signed xlet controls the other applications of its title and, title-unbound, outlives the title. */
	@Test
	public void signedXletControlsOtherApplications() throws Exception {
		run("title 13");
		assertTrue("controller done", waitForGpr(230, 1));
		assertEquals("database: 3 apps, 3 in the title, A's attributes", 331, gpr(235));
		assertEquals("A: started, paused, resumed, conditional stop refused, destroyed", 14192, gpr(231));
		assertEquals("A got destroyXlet", 4, gpr(233));
		assertEquals("A's caller parameters (2), its own (3), its id", 231, gpr(234));
		assertEquals("2 running while A ran; A's state read PAUSED", 21, gpr(238));
		assertEquals("B: started, paused itself, resume request declined, ended itself", 1492, gpr(232));
		assertEquals("B ended without destroyXlet", 2, gpr(237));
		assertEquals("1", run("count"));

		int events = gpr(236);
		run("title 14");
		assertTrue("database event", until(() -> gpr(236) > events));
		assertEquals("controller kept running", 1, gpr(230));
		assertEquals("1", run("count"));
	}

	/** Commands 3, 2 and 1 end the title-bound, the disc-bound and then all applications; 4 counts them. */
	@Test
	public void exitCommandsEndApplicationsByBinding() throws Exception {
		run("title 10");
		for (int g = 200; g <= 202; g++)
			assertTrue("started " + g, waitForGpr(g, 2));
		assertEquals("3", run("count"));
		run("exit title");
		assertTrue("title-bound destroyed", waitForGpr(200, 4));
		assertEquals(2, gpr(201));
		assertEquals("2", run("count"));
		run("exit disc");
		assertTrue("disc-bound destroyed", waitForGpr(201, 4));
		assertEquals(2, gpr(202));
		assertEquals("1", run("count"));
		run("exit all");
		assertTrue("unbound destroyed", waitForGpr(202, 4));
		assertEquals("0", run("count"));
	}

	/** Commands 13 and 10 stop and restart the applications' threads; input is refused meanwhile. */
	@Test
	public void suspendStopsApplicationsAndRefusesInput() throws Exception {
		run("title 11");
		assertTrue(waitForGpr(210, 2));
		run("key 1");
		assertTrue(waitForGpr(212, '1'));
		run("suspend");
		int ticks = gpr(211);
		Thread.sleep(200);
		assertEquals("ticker stopped", ticks, gpr(211));
		assertEquals("-1,-1", run("key 2"));
		run("resume");
		assertTrue("ticker runs again", until(() -> gpr(211) > ticks));
		run("key 3");
		assertTrue(waitForGpr(212, '3'));
	}

	/**
	 * A signed application loads from a JAR signed under the disc's root certificate and gets what its
	 * permission request file grants; an unsigned entry of that JAR is refused to it; a JAR signed by another
	 * key and an unsigned JAR are refused to signed application ids.
	 */
	@Test
	public void signedApplicationsAreCheckedAgainstTheRootCertificate() throws Exception {
		try (JarFile jar = new JarFile(System.getProperty("bdj.disc") + "/BDMV/JAR/00011.jar")) {
			assertNotNull("the unsigned entry is in the JAR", jar.getEntry("appxlet/Late.class"));
		}
		run("title 12");
		assertTrue("signed xlet started", waitForGpr(220, 2));
		assertEquals("drip feed granted, VFS refused, unsigned entry refused", 7, gpr(221));
		assertTrue(until(() -> run("count").equals("1")));
		assertEquals("wrongly signed JAR refused", 0, gpr(222));
		assertEquals("unsigned JAR refused", 0, gpr(223));
	}

	/** One xlet binds remote objects, another lists, looks up and calls them, and calls a remote object that a call returns. */
	@Test
	public void xletsCommunicateThroughTheIxcRegistry() throws Exception {
		run("title 15");
		assertTrue("exporter bound, second bind refused", waitForGpr(240, 3));
		assertTrue("called in the exporter's thread group, unbound name gone, no stub for a faulty remote, returned remote called",
				waitForGpr(241, 31));
	}

	/** A class loaded twice through one DVBClassLoader is one class. */
	@Test
	public void dvbClassLoaderDefinesAClassOnce() throws Exception {
		run("title 16");
		assertTrue("loader xlet started", waitForGpr(250, 2));
		assertEquals(1, gpr(251));
	}
}
