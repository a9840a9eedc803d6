/*
 * Exercises the Blu-ray service information layer the way disc applications reach it, against the
 * running test disc. Each test first calls si(), which starts the engine before anything else is
 * asked. Titles are looked up and filtered as services straight away, while details and elements
 * come back asynchronously; answer() turns that callback into a plain return value. The other
 * tests cover component change events, the VFS state command and the reread of the title list,
 * parsing and building of BDLocator, and the allowed GPR and PSR ranges.
 */
package titles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cl.bdj.titleinfo.SIManagerImp;
import com.cl.bdj.titleinfo.ServiceDetailsImp;

import host.Engine;
import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.locator.MalformedLocatorException;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.ServiceNumber;
import javax.tv.service.navigation.LocatorFilter;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceComponentChangeEvent;
import javax.tv.service.navigation.ServiceDetails;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.navigation.ServiceTypeFilter;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleType;
import org.bluray.vfs.VFSManager;
import org.junit.Test;

/** Service information of the test disc, locators and registers, as disc applications call them. */
public class ServiceInfoTest {
	/**
	 * The test disc's id. A locator built with a null disc gets it, and play item locators carry
	 * it followed by a dot, which is removed before they are compared.
	 */
	static final String DISC = "0123456789ABCDEF0123456789ABCDEF";

	/**
	 * Lets a lambda pass the requestor to a retrieve call while throwing checked exceptions, such
	 * as the ones from loc().
	 */
	interface Request {
		void send(SIRequestor requestor) throws Exception;
	}

	static SIManager si() {
		Engine.start();
		return SIManager.createInstance();
	}

	static Locator loc(String s) throws Exception {
		return LocatorFactory.getInstance().createLocator(s);
	}

	/** What the SI worker answers: the retrieved elements or the failure type. */
	static Object answer(Request r) throws Exception {
		CompletableFuture<Object> f = new CompletableFuture<>();
		// Whichever callback runs first completes the future, so success yields the SIRetrievable
		// array and failure yields the failure type itself, which tests compare directly.
		r.send(new SIRequestor() {
			public void notifySuccess(SIRetrievable[] e) {
				f.complete(e);
			}

			public void notifyFailure(SIRequestFailureType t) {
				f.complete(t);
			}
		});
		// Waits at most 5 seconds, so a request that is never answered fails with a
		// TimeoutException instead of hanging the test.
		return f.get(5, TimeUnit.SECONDS);
	}

	static SIRetrievable first(Object answer) {
		// A failure answer makes this cast throw, which fails the test and shows that the request
		// was not answered with elements.
		return ((SIRetrievable[]) answer)[0];
	}

	@Test
	public void titlesListedFilteredAndSortedByNumber() throws Exception {
		SIManager si = si();
		// Title numbers in locators are hexadecimal: 32 is title 50, 33 is 51 and 34 is 52.
		Service t50 = si.getService(loc("bd://32"));
		assertEquals("Title50 BDJ_INTERACTIVE bd://32.PLAYLIST:00050", t50.getName() + " " + t50.getServiceType() + " " + t50.getLocator());
		assertEquals(50, ((Title) t50).getPlayLists()[0].getId());
		ServiceList all = si.filterServices(null);
		assertTrue(all.contains(t50));
		ServiceList hdmv = si.filterServices(new ServiceTypeFilter(TitleType.HDMV_MOVIE));
		assertTrue(hdmv.contains(si.getService(loc("bd://34"))) && !hdmv.contains(t50));
		ServiceList one = si.filterServices(new LocatorFilter(new Locator[] { loc("bd://33") }));
		// The suffix makes the assertion fail if the filter returned more than one service.
		assertEquals("Title51", one.getService(0).getName() + (one.size() == 1 ? "" : " and more"));
		ServiceList sorted = all.sortByNumber();
		// A strict comparison, so two titles with the same number would fail as well as titles out
		// of order.
		for (int i = 1; i < sorted.size(); i++)
			assertTrue(((ServiceNumber) sorted.getService(i - 1)).getServiceNumber() < ((ServiceNumber) sorted.getService(i)).getServiceNumber());
		try {
			// A locator that names only a playlist has no title, so getService refuses it.
			si.getService(loc("bd://PLAYLIST:00050"));
			fail("a playlist names no title");
		} catch (InvalidLocatorException e) {
		}
		assertEquals("BD_ROM", si.getTransports()[0].getDeliverySystemType().toString());
	}

	/** Requests are answered on the SI worker: details of a title, playlists, play items, components, and the failures. */
	@Test
	public void detailsAndElementsAnswered() throws Exception {
		SIManager si = si();
		ServiceDetails sd = (ServiceDetails) first(answer(q -> si.retrieveServiceDetails(loc("bd://32"), q)));
		assertEquals("Title50", sd.getLongName());
		Calendar file = Calendar.getInstance(TimeZone.getTimeZone("UTC")), upd = Calendar.getInstance();
		file.setTimeInMillis(new File(System.getProperty("bdj.disc"), "disc.txt").lastModified());
		upd.setTime(sd.getUpdateTime());
		// Compares dates only, as year*10000 + month*100 + day; Calendar months start at 0 on both
		// sides. The file's time is read in UTC and the update time in the default zone.
		assertEquals("update time is the playlists' date", file.get(Calendar.YEAR) * 10000 + file.get(Calendar.MONTH) * 100 + file.get(Calendar.DATE),
				upd.get(Calendar.YEAR) * 10000 + upd.get(Calendar.MONTH) * 100 + upd.get(Calendar.DATE));
		// 0x63 is title 99, which is answered through notifyFailure and not by an exception.
		assertEquals(SIRequestFailureType.DATA_UNAVAILABLE, answer(q -> si.retrieveServiceDetails(loc("bd://63"), q)));
		assertEquals(50, ((PlayList) first(answer(q -> si.retrieveSIElement(loc("bd://PLAYLIST:00050"), q)))).getId());
		assertEquals("bd://PLAYLIST:00050.ITEM:1", ((PlayItem) first(answer(q -> si.retrieveSIElement(loc("bd://PLAYLIST:00050.ITEM:1"), q)))).getLocator()
				.toExternalForm().replace(DISC + ".", ""));
		// An item missing from an existing playlist is UNKNOWN, while a missing playlist is
		// DATA_UNAVAILABLE.
		assertEquals(SIRequestFailureType.UNKNOWN, answer(q -> si.retrieveSIElement(loc("bd://PLAYLIST:00050.ITEM:5"), q)));
		assertEquals(SIRequestFailureType.DATA_UNAVAILABLE, answer(q -> si.retrieveSIElement(loc("bd://PLAYLIST:00099"), q)));
		assertEquals(SIRequestFailureType.DATA_UNAVAILABLE, answer(q -> si.retrieveSIElement(loc("bd://" + DISC), q)));
		// Two component tags give two components in tag order: audio stream 2 and PG stream 1.
		SIRetrievable[] c = (SIRetrievable[]) answer(q -> si.retrieveSIElement(loc("bd://33.PLAYLIST:00051.ITEM:0.A1:2&P:1"), q));
		assertEquals("A1:2 AUDIO jpn, P:1 SUBTITLES eng", ((ServiceComponent) c[0]).getName() + " " + ((ServiceComponent) c[0]).getStreamType() + " "
				+ ((ServiceComponent) c[0]).getAssociatedLanguage() + ", " + ((ServiceComponent) c[1]).getName() + " "
				+ ((ServiceComponent) c[1]).getStreamType() + " " + ((ServiceComponent) c[1]).getAssociatedLanguage());
		try {
			// A JAR locator is refused when the request is made, so the exception leaves through
			// answer() before any callback runs.
			answer(q -> si.retrieveSIElement(loc("bd://JAR:00050"), q));
			fail("a JAR is no SI element");
		} catch (InvalidLocatorException e) {
		}
	}

	/** The player's playlist change (51 to 50) reaches component listeners with the streams numbered from 1. */
	@Test
	public void componentChangesNameTheStreamsThatChanged() throws Exception {
		SIManager si = si();
		ServiceDetailsImp sd = (ServiceDetailsImp) first(answer(q -> si.retrieveServiceDetails(loc("bd://34"), q)));
		// Sets the previous playlist 51 as stream counts per type before the listener is added, so
		// only the switch that follows is heard.
		sd.notifyServiceComponentChange(51, 0, new int[] { 1, 3, 1, 1, 2 }); // playlist 51: V1, A1, V2, A2, PG
		List<String> events = new ArrayList<>();
		sd.addServiceComponentChangeListener(e -> {
			// The listener runs on another thread than the test that reads the list.
			synchronized (events) {
				events.add(e.getChangeType() + " " + ((ServiceComponentChangeEvent) e).getServiceComponent().getName());
			}
		});
		SIManagerImp.notifyServiceComponentChange(52, 50, 0);
		assertTrue(Engine.waitFor(() -> events.size() >= 8, 5000));
		// All removals come before the modifications.
		assertEquals("[REMOVE A1:3, REMOVE V2:1, REMOVE A2:1, REMOVE P:2, MODIFY V1:1, MODIFY A1:1, MODIFY A1:2, MODIFY P:1]", events.toString());
	}

	/** Command 16: the VFS state; back to STABLE, the title list is read again from the player. */
	@Test
	public void vfsStateAndTheTitleListUpdate() throws Exception {
		SIManager si = si();
		// vfs 4 puts the VFS in UPDATING and vfs 1 returns it to STABLE.
		Engine.run("vfs 4");
		assertEquals(VFSManager.UPDATING, VFSManager.getInstance().getState());
		// Kept so that the finally block can restore the full title list for later tests.
		int n = si.filterServices(null).size();
		try {
			Host.nSet("titles", "3");
			Engine.run("vfs 1");
			assertEquals(VFSManager.STABLE, VFSManager.getInstance().getState());
			// The reread happens after the state change and not within it, so the test polls for
			// it.
			assertTrue("titles 1 to 3 left", Engine.waitFor(() -> si.filterServices(null).size() == 3, 5000));
			assertEquals("Title1 Title2 Title3", names(si.filterServices(null).sortByName()));
		} finally {
			Host.nSet("titles", "" + n);
			Engine.run("vfs 1");
		}
		// Confirms the restored list has been read again before the test ends.
		assertTrue(Engine.waitFor(() -> si.filterServices(null).size() == n, 5000));
	}

	static String names(ServiceList l) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < l.size(); i++)
			b.append(i > 0 ? " " : "").append(l.getService(i).getName());
		return b.toString();
	}

	/** Locators parsed and built: parts, stream numbers from the component tags, the forms refused. */
	@Test
	public void locatorsParsedBuiltAndRefused() throws Exception {
		si();
		// The title 1a is 26; with no mark the mark id is -1.
		BDLocator l = new BDLocator("bd://" + DISC + ".1a.PLAYLIST:00051.ITEM:2.A1:2&P:3");
		assertEquals("26 51 2 -1 2 3", l.getTitleNumber() + " " + l.getPlayListId() + " " + l.getPlayItemId() + " " + l.getMarkId() + " "
				+ l.getPrimaryAudioStreamNumber() + " " + l.getPGTextStreamNumber());
		// The external form parses back to an equal locator.
		assertEquals(l, new BDLocator(l.toExternalForm()));
		assertEquals(3, new BDLocator("bd://PLAYLIST:00051.MARK:3").getMarkId());
		BDLocator jar = new BDLocator("bd://JAR:00050/titles/a.txt");
		// Sound ids are hexadecimal as well: 7f is 127.
		assertEquals("50 titles/a.txt 127", jar.getJarFileId() + " " + jar.getPathSegments() + " " + new BDLocator("bd://SOUND:7f").getSoundId());
		// Arguments: disc (null takes DISC), title, playlist, play item, mark (-1 for none) and
		// component tags.
		BDLocator built = new BDLocator(null, 1, 51, 0, -1, new String[] { "A1:2", "P:1" });
		assertEquals("bd://" + DISC + ".1.PLAYLIST:00051.ITEM:0.A1:2&P:1", built.toExternalForm());
		assertTrue(LocatorFactory.getInstance().createLocator("bd://1") instanceof BDLocator);
		// Refused: a playlist id of fewer than five digits, two playlists, a JAR after a title, a
		// five-digit title, and a scheme other than bd.
		for (String bad : new String[] { "bd://PLAYLIST:51", "bd://PLAYLIST:00001.PLAYLIST:00002", "bd://1.JAR:00001", "bd://12345", "dvb://1.2.3" })
			try {
				new BDLocator(bad);
				fail(bad);
			} catch (org.davic.net.InvalidLocatorException e) {
			}
		// Each row is title, playlist, item, mark. A title of 1000 and a playlist of 2000 are
		// refused, as are an item given together with a mark and component tags with no play item.
		for (int[] bad : new int[][] { { 1000, 1, -1, -1 }, { 1, 2000, -1, -1 }, { 1, 1, 0, 0 }, { 1, 1, -1, -1 } })
			try {
				new BDLocator(null, bad[0], bad[1], bad[2], bad[3], new String[] { "A1:1" });
				fail(bad[0] + " " + bad[1] + " " + bad[2] + " " + bad[3]);
			} catch (org.davic.net.InvalidLocatorException e) {
			}
		try {
			// Through the factory, the same kind of error arrives as MalformedLocatorException
			// rather than the davic exception.
			LocatorFactory.getInstance().createLocator("bd://zz.PLAYLIST");
			fail();
		} catch (MalformedLocatorException e) {
		}
	}

	/** GPRs 0-0xFFF read and written, PSRs readable outside the reserved ranges. */
	@Test
	public void registersAndTheirRanges() throws Exception {
		si();
		RegisterAccess ra = RegisterAccess.getInstance();
		ra.setGPR(650, 1234);
		assertEquals(1234, ra.getGPR(650));
		// A GPR written by an xlet is seen by the host.
		assertEquals(1234, Engine.gpr(650));
		// PSR 4 holds the title number.
		assertEquals(Integer.parseInt(Engine.run("psr 4")), ra.getPSR(RegisterAccess.PSR_TITLE_NR));
		// These are the values just outside the GPR range 0 to 0xFFF on each side.
		for (int bad : new int[] { -1, 0x1000 })
			try {
				ra.setGPR(bad, 1);
				fail("GPR " + bad);
			} catch (IllegalArgumentException e) {
			}
		// Each PSR listed here is expected to be refused.
		for (int bad : new int[] { 0, 9, 11, 21, 28, 32, 35, 45, 47, 62, 128 })
			try {
				ra.getPSR(bad);
				fail("PSR " + bad);
			} catch (IllegalArgumentException e) {
			}
	}
}
