/*
 * Runs the scenarios of the storage xlet by selecting titles through the engine, then checks the
 * GPRs the xlet leaves behind. Each test calls scenario, which goes through select to clear GPRs
 * 700 and 703 before the title command. It then polls state until GPR 700 reaches 2 or more,
 * asserts that the value is exactly 2, and names GPR 701 in the message if it is not. The
 * persistent storage tests first empty the organisation folder under the bdj.work directory, so
 * files from an earlier run cannot satisfy the checks. Results are read afterwards from GPR 702
 * upward.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.bluray.system.RegisterAccess;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Storage, VFS, user preferences, DSM-CC and TV timers through the test disc's storage xlet (titles 60-66, JAR 00060):
 * each title runs one scenario of the xlet, which reports in GPRs 700-799 (see its comments).
 */
public class StorageTest {
	@BeforeClass
	public static void start() {
		Engine.start();
	}

	/** Selects the title and waits until its scenario has ended (GPR 700: 2 done, 3 failed at step GPR 701). */
	static void scenario(int title) throws Exception {
		select(title);
		// Polls for up to 10 s. A value of 3, meaning failed, also ends the wait, and the next
		// assert then reports the step that failed.
		assertTrue("scenario of title " + title + " ended", Engine.waitFor(() -> state() >= 2, 10000));
		assertEquals("scenario of title " + title + " failed at step " + Engine.gpr(701), 2, state());
	}

	/** Clears the scenario's state and first result, then selects the title. */
	static void select(int title) throws Exception {
		// Without this reset, a 2 left in GPR 700 by an earlier scenario would let scenario return
		// before this title had run at all.
		RegisterAccess.getInstance().setGPR(700, 0);
		RegisterAccess.getInstance().setGPR(703, 0);
		Engine.run("title " + title);
	}

	/**
	 * Reads GPR 700 and returns 0 when the read throws, so the poll in scenario keeps waiting
	 * instead of failing.
	 */
	static int state() {
		try {
			return Engine.gpr(700);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The organisation's persistent storage starts empty (its files and their attributes). */
	static File freshOrganisationFolder() throws Exception {
		File org = new File(System.getProperty("bdj.work"), "ADA/60");
		// Deletes depth-first: Files.walk lists a folder before its contents, so reverse order
		// removes files before the folders that hold them, and File.delete only removes a folder
		// once it is empty. The organisation folder itself is deleted too.
		if (org.exists())
			Files.walk(org.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		return org;
	}

	@Test
	public void signedXletKeepsItsFileInPersistentStorage() throws Exception {
		File org = freshOrganisationFolder();
		scenario(63);
		assertEquals(1, Engine.gpr(702));
		// The xlet writes its note under folder 4060 of the organisation folder; trim drops any
		// line ending around the saved text.
		assertEquals("saved", new String(Files.readAllBytes(new File(org, "4060/note.txt").toPath())).trim());
	}

	@Test
	public void fileAttributesPermissionsAndDataAreas() throws Exception {
		freshOrganisationFolder();
		scenario(63);
		assertEquals("default attributes", 7, Engine.gpr(703));
		assertEquals("attributes set, kept when a file of the same name is made", 7, Engine.gpr(704));
		assertEquals("writes outside its folders refused", 7, Engine.gpr(705));
		assertEquals("data areas", 3, Engine.gpr(706));
		// Title 65 runs only after title 63 has made its files in the freshly emptied folder.
		scenario(65);
		assertEquals("organisation-readable file read, others refused", 7, Engine.gpr(702));
	}

	@Test
	public void vfsUpdateWithSignedBindingUnit() throws Exception {
		scenario(66);
		assertEquals("update prepared (its manifest names a DTD that is not there), a second, different one too", 15, Engine.gpr(703));
		assertEquals("stable before", 1, Engine.gpr(702));
		assertEquals("bad requests refused, state stable", 63, Engine.gpr(704));
		assertEquals("clips disabled and enabled", 15, Engine.gpr(705));
		assertEquals("bluray.vfs.root", 1, Engine.gpr(706));
		assertEquals("another organisation's binding unit files refused", 1, Engine.gpr(707));
		// A second run of title 66 reads GPR 702 again once the player has acted on the prepared
		// update at the title change.
		scenario(66);
		assertEquals("stable after the player's update at the title change", 1, Engine.gpr(702));
	}

	@Test
	public void userPreferences() throws Exception {
		scenario(62);
		assertEquals("seeded preferences read unsigned", 15, Engine.gpr(702));
		assertEquals("others and the persistent storage refused unsigned", 15, Engine.gpr(703));
		scenario(64);
		assertEquals("written and read signed", 31, Engine.gpr(702));
		assertEquals("change events", 3, Engine.gpr(703));
		assertEquals("parental rating reached the player", 8, Engine.gpr(704));
		assertEquals("no event once the listener is removed", 0, Engine.gpr(705));
		// The engine's psr command answers with the register's value as a decimal string.
		assertEquals(255, Integer.parseInt(Engine.run("psr 13")));
	}

	@Test
	public void dsmccObjectsAndStreamEvents() throws Exception {
		scenario(61);
		// expected[i] is compared with GPR 702 + i; for example, index 7 with value 13 is GPR 709.
		int[] expected = { 1, 3, 3, 1, 1, 1, 1, 13, 3, 1, 1, 1, 1, 1, 3 };
		for (int i = 0; i < expected.length; i++)
			assertEquals("GPR " + (702 + i), expected[i], Engine.gpr(702 + i));
	}

	@Test
	public void tvTimers() throws Exception {
		// Only the results of the second run are asserted below.
		scenario(60);
		// again, now that the xlet that first scheduled a timer is gone
		scenario(60);
		assertEquals("one timer", 1, Engine.gpr(702));
		assertEquals("delayed spec fired once", 1, Engine.gpr(703));
		// The delay and time checks are lower bounds only, so a late firing still passes.
		assertTrue("not before its delay", Engine.gpr(704) >= 100);
		assertEquals("absolute spec fired once", 1, Engine.gpr(705));
		assertTrue("not before its time", Engine.gpr(706) >= 200);
		assertTrue("repeating spec fired repeatedly", Engine.gpr(707) >= 3);
		assertEquals("not after deschedule", 0, Engine.gpr(708));
		assertEquals("bad specs refused", 3, Engine.gpr(709));
		assertEquals("descheduled by its own listener", 2, Engine.gpr(710));
	}
}
