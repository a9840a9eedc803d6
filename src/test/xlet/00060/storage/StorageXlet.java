// Test disc xlet for storage, VFS, user preferences, DSM-CC and TV timers (titles 60-66 of src/test/disc, JAR 00060,
// signed; its other files go into the JAR, with dsmcc/events.se and vfs/bumf.sf made by src/test/build-disc.sh). Its
// parameter names the scenario it runs on startXlet; it reports through GPRs 700-799: 700 = 1 while running, 2 done,
// 3 failed (701 = failing step); the scenario's results from 702 on.
package storage;

import java.io.*;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.tv.util.*;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.vfs.*;
import org.bluray.storage.*;
import org.dvb.application.AppID;
import org.dvb.dsmcc.*;
import org.dvb.io.persistent.*;
import org.dvb.user.*;

public class StorageXlet implements Xlet {
	private String scenario;
	private int step;

	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	static int gpr(int n) {
		return RegisterAccess.getInstance().getGPR(n);
	}

	/** Runs r; returns 1 if it threw an exception of class c, 0 if it returned, 2 if it threw another. */
	static int fails(Class c, Step r) {
		try {
			r.run();
			return 0;
		} catch (Throwable t) {
			return c.isInstance(t) ? 1 : 2;
		}
	}

	interface Step {
		void run() throws Exception;
	}

	public void initXlet(XletContext context) {
		scenario = ((String[]) context.getXletProperty(XletContext.ARGS))[0];
		for (int i = 700; i < 800; i++)
			gpr(i, 0);
	}

	public void startXlet() {
		gpr(700, 1);
		new Thread(() -> {
			try {
				getClass().getDeclaredMethod(scenario).invoke(this);
				gpr(700, 2);
			} catch (Throwable t) {
				try { t.printStackTrace((PrintStream) Class.forName("host.Host").getField("OUT").get(null)); } catch (Throwable x) { }
				gpr(701, step);
				gpr(700, 3);
			}
		}).start();
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}

	/** 702 same timer, 703/704 delayed spec fired count/after ms, 705/706 absolute spec, 707 repeats, 708 repeats after
	 * deschedule, 709 bad schedules refused, 710 repeats of a spec that deschedules itself on its second. */
	void timer() throws Exception {
		step = 1;
		TVTimer t = TVTimer.getTimer();
		gpr(702, t == TVTimer.getTimer() ? 1 : 0);
		long t0 = System.currentTimeMillis();
		TVTimerSpec d = spec(703, t0), a = spec(705, t0), r = spec(707, t0);
		d.setDelayTime(100);
		a.setAbsoluteTime(t0 + 200);
		r.setDelayTime(50);
		r.setRepeat(true);
		step = 2;
		t.scheduleTimerSpec(d);
		t.scheduleTimerSpec(a);
		t.scheduleTimerSpec(r);
		Thread.sleep(400);
		step = 3;
		t.deschedule(r);
		// a firing taken just before deschedule may still be notifying
		Thread.sleep(20);
		int n = gpr(707);
		Thread.sleep(200);
		gpr(708, gpr(707) - n);
		gpr(709, fails(NullPointerException.class, () -> t.scheduleTimerSpec(null)) + 2 * fails(IllegalArgumentException.class, () -> d.setDelayTime(-1)));
		step = 4;
		TVTimerSpec self = spec(710, t0);
		self.addTVTimerWentOffListener(e -> {
			if (gpr(710) == 2)
				t.deschedule(self);
		});
		self.setDelayTime(40);
		self.setRepeat(true);
		t.scheduleTimerSpec(self);
		Thread.sleep(300);
	}

	/** 702 getURL before attach refused, 703 loaded / unloaded, 704 object change events, 705/706 events of an asynchronous
	 * load (1 success, 1 invalid path), 707 content through getURL, 708 attach of an unlisted JAR refused, 709 stream
	 * flags, 710 stream of an object not loaded / not an event refused, 711 event list, 712 unknown event refused,
	 * 713 stream event (1 name and data right, though another listener of it unsubscribed), 714 its count, 715 getURL
	 * after detach refused, 716 attach by the current title's locator and a JAR id (1 attached, 2 refused for another
	 * title). */
	void dsmcc() throws Exception {
		step = 1;
		BDLocator hello = new BDLocator("bd://JAR:00060/dsmcc/hello.txt");
		gpr(702, fails(NotLoadedException.class, () -> ServiceDomain.getURL(hello)));
		ServiceDomain sd = new ServiceDomain();
		sd.attach(new BDLocator("bd://JAR:00060"));
		DSMCCObject mp = sd.getMountPoint();
		step = 2;
		DSMCCObject f = new DSMCCObject(mp, "dsmcc/hello.txt");
		f.addObjectChangeEventListener(e -> gpr(704, gpr(704) + 1));
		f.synchronousLoad();
		gpr(703, f.isLoaded() ? 1 : 0);
		f.unload();
		gpr(703, gpr(703) | (f.isLoaded() ? 0 : 2));
		f.asynchronousLoad(e -> gpr(705, e instanceof SuccessEvent ? 1 : 9));
		new DSMCCObject("/nowhere/x").asynchronousLoad(e -> gpr(706, e instanceof InvalidPathnameEvent ? 1 : 9));
		step = 3;
		BufferedReader in = new BufferedReader(new InputStreamReader(ServiceDomain.getURL(hello).openStream()));
		gpr(707, "hello".equals(in.readLine()) ? 1 : 0);
		in.close();
		gpr(708, fails(DSMCCException.class, () -> new ServiceDomain().attach(new BDLocator("bd://JAR:00069"))));
		step = 4;
		DSMCCObject so = new DSMCCObject(mp, "dsmcc/video.sd");
		so.synchronousLoad();
		DSMCCStream s = new DSMCCStream(so);
		gpr(709, (s.isVideo() ? 1 : 0) | (s.isAudio() ? 2 : 0) | (s.isData() ? 4 : 0) | (s.isMPEGProgram() ? 8 : 0));
		gpr(710, fails(NotLoadedException.class, () -> new DSMCCStream(new DSMCCObject(mp, "dsmcc/video.sd")))
				+ 2 * fails(IllegalObjectTypeException.class, () -> new DSMCCStreamEvent(so)));
		step = 5;
		DSMCCObject eo = new DSMCCObject(mp, "dsmcc/events.se");
		eo.synchronousLoad();
		DSMCCStreamEvent se = new DSMCCStreamEvent(eo);
		gpr(711, java.util.Arrays.equals(se.getEventList(), new String[] { "go" }) ? 1 : 0);
		gpr(712, fails(UnknownEventException.class, () -> se.subscribe("stop", e -> { })));
		se.subscribe("go", e -> {
			gpr(713, e.getEventName().equals("go") && new String(e.getEventData()).equals("abc") ? 1 : 9);
			gpr(714, gpr(714) + 1);
		});
		StreamEventListener other = e -> gpr(714, gpr(714) + 10);
		se.subscribe("go", other);
		se.unsubscribe("go", other);
		step = 6;
		Player p = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00060"));
		p.start();
		for (int i = 0; i < 100 && gpr(713) == 0; i++)
			Thread.sleep(50);
		p.close();
		step = 7;
		sd.detach();
		gpr(715, fails(NotLoadedException.class, () -> ServiceDomain.getURL(hello)));
		ServiceDomain td = new ServiceDomain();
		td.attach(new BDLocator("bd://3D"), 60);
		gpr(716, (td.isAttached() ? 1 : 0) + 2 * fails(MPEGDeliveryException.class, () -> new ServiceDomain().attach(new BDLocator("bd://1"), 60)));
		td.detach();
	}

	/** Signed: 702 own file written and read back, 703 its default attributes (1 owner, 2 low priority, 4 application
	 * read/write only), 704 attributes set (1 priority, 2 permissions, 4 kept when a file of the same name is made elsewhere),
	 * 705 writes refused (1 other organisation, 2 other application, 4 outside the persistent root), 706 data areas
	 * (1 persistent, 2 binding unit) with total >= free > 0. */
	void store() throws Exception {
		step = 1;
		String root = System.getProperty("dvb.persistent.root");
		File own = new File(root, "60/4060"), f = new File(own, "note.txt");
		own.mkdirs();
		Writer w = new FileWriter(f);
		w.write("saved\n");
		w.close();
		BufferedReader in = new BufferedReader(new FileReader(f));
		gpr(702, "saved".equals(in.readLine()) ? 1 : 0);
		in.close();
		step = 2;
		FileAttributes a = FileAttributes.getFileAttributes(f);
		gpr(703, (a.getOwner().equals(new AppID(0x60, 0x4060)) ? 1 : 0) | (a.getPriority() == FileAttributes.PRIORITY_LOW ? 2 : 0)
				| ("000011".equals(a.getPermissions().getPermissionsString()) ? 4 : 0));
		a.setPriority(FileAttributes.PRIORITY_HIGH);
		a.setPermissions(new FileAccessPermissions(true, false, true, true, true, true));
		FileAttributes.setFileAttributes(a, f);
		a = FileAttributes.getFileAttributes(f);
		gpr(704, (a.getPriority() == FileAttributes.PRIORITY_HIGH ? 1 : 0) | ("101111".equals(a.getPermissions().getPermissionsString()) ? 2 : 0));
		new FileWriter(new File(root, "60/note.txt")).close();
		gpr(704, gpr(704) | (FileAttributes.getFileAttributes(f).getPriority() == FileAttributes.PRIORITY_HIGH ? 4 : 0));
		step = 3;
		String[] refused = { root + "/61/x.txt", root + "/60/4061/x.txt", root + "/60/4060/../../../x.txt" };
		for (int i = 0; i < refused.length; i++) {
			String r = refused[i];
			gpr(705, gpr(705) | fails(SecurityException.class, () -> new FileWriter(r).close()) << i);
		}
		for (String n : new String[] { "shared.txt", "private.txt" })
			new FileWriter(new File(root, "60/" + n)).close();
		a = FileAttributes.getFileAttributes(new File(root, "60/shared.txt"));
		a.setPermissions(new FileAccessPermissions(false, false, true, false, true, true));
		FileAttributes.setFileAttributes(a, new File(root, "60/shared.txt"));
		step = 4;
		DataAreaInfo[] areas = { StorageManager.getInstance().getPersistentDataAreaInfo(), StorageManager.getInstance().getBindingunitDataAreaInfo() };
		for (int i = 0; i < areas.length; i++)
			gpr(706, gpr(706) | (areas[i].getTotalSpace() >= areas[i].getFreeSpace() && areas[i].getFreeSpace() > 0 ? 1 << i : 0));
	}

	/** Signed: 702 state first, 703 state after the binding unit (vfs/, copied into the binding unit area) is requested
	 * and, in bits 2-3, after a second, different one is,
	 * 704 refusals with the state back to STABLE (1/2 no signature file, 4/8 a manifest that does not match it, 16/32 no
	 * manifest file), 705 clips (1 disabled, 2 listed, 4 enabled again, 8 no longer listed), 706 1 when bluray.vfs.root
	 * is readable, 707 1 when reading under the binding unit root of organisation 600 is refused. */
	void vfs() throws Exception {
		step = 1;
		VFSManager v = VFSManager.getInstance();
		gpr(702, v.getState());
		String bu = System.getProperty("bluray.bindingunit.root") + "/60/vfs/";
		new File(bu).mkdirs();
		for (String n : new String[] { "bumf.xml", "bumf.sf", "bad.xml", "next.xml", "next.sf" }) {
			InputStream in = getClass().getResourceAsStream("/vfs/bumf" + n.substring(n.indexOf('.')));
			OutputStream out = new FileOutputStream(bu + n);
			for (int c; (c = in.read()) >= 0;)
				out.write(c);
			out.write(n.startsWith("bad") ? "<!-- -->".getBytes() : new byte[0]);
			out.close();
		}
		step = 2;
		gpr(704, fails(PreparingFailedException.class, () -> v.requestUpdating(bu + "bumf.xml", bu + "none.sf", true)) | (v.getState() == 1 ? 2 : 0));
		gpr(704, gpr(704) | fails(PreparingFailedException.class, () -> v.requestUpdating(bu + "bad.xml", bu + "bumf.sf", true)) << 2
				| (v.getState() == 1 ? 8 : 0));
		gpr(704, gpr(704) | fails(PreparingFailedException.class, () -> v.requestUpdating(bu + "none.xml", bu + "bumf.sf", true)) << 4
				| (v.getState() == 1 ? 32 : 0));
		step = 3;
		v.requestUpdating(bu + "bumf.xml", bu + "bumf.sf", true);
		gpr(703, v.getState());
		v.requestUpdating(bu + "next.xml", bu + "next.sf", true);
		gpr(703, gpr(703) | v.getState() << 2);
		step = 4;
		String clip = bu + "00001.m2ts";
		gpr(705, (v.disableClip(clip) && !v.isEnabledClip("1") ? 1 : 0) | (java.util.Arrays.asList(v.getDisabledClipIDs()).contains("00001") ? 2 : 0));
		gpr(705, gpr(705) | (v.enableClip(clip) && v.isEnabledClip("1") ? 4 : 0) | (v.getDisabledClipIDs().length == 0 ? 8 : 0));
		gpr(706, System.getProperty("bluray.vfs.root") != null ? 1 : 0);
		gpr(707, fails(SecurityException.class, () -> new FileReader(System.getProperty("bluray.bindingunit.root") + "/600/x").close()));
	}

	/** Signed, another application of the organisation of store: 702 (1 the file store left readable to the
	 * organisation read, 2 its file left to itself refused, 4 its own folder's file refused). */
	void peer() throws Exception {
		String root = System.getProperty("dvb.persistent.root");
		gpr(702, fails(SecurityException.class, () -> new FileReader(root + "/60/shared.txt").close()) == 0 ? 1 : 0);
		gpr(702, gpr(702) | fails(SecurityException.class, () -> new FileReader(root + "/60/private.txt").close()) << 1
				| fails(SecurityException.class, () -> new FileReader(root + "/60/4060/note.txt").close()) << 2);
	}

	/** Signed: 702 (1 language written and read back, 2 another preference read, 4 read through a facility, 8 user name
	 * unset, 16 then written), 703 change events, 704 PSR 13 after the parental rating is written, 705 events after the
	 * listener is removed. Restores what it changed. */
	void prefw() throws Exception {
		step = 1;
		UserPreferenceManager m = UserPreferenceManager.getInstance();
		UserPreferenceChangeListener l = e -> gpr(703, gpr(703) + 1);
		m.addUserPreferenceChangeListener(l);
		GeneralPreference lang = new GeneralPreference("User Language"), r = new GeneralPreference("User Language");
		lang.add("fra");
		lang.add("eng");
		m.write(lang);
		m.read(r);
		gpr(702, "fra".equals(r.getMostFavourite()) ? 1 : 0);
		step = 2;
		GeneralPreference audio = new GeneralPreference("User Language Audio"), f = new GeneralPreference("User Language");
		m.read(audio);
		m.read(f, new Facility("User Language", new String[] { "eng", "deu" }));
		GeneralPreference name = new GeneralPreference("User Name"), name2 = new GeneralPreference("User Name");
		m.read(name);
		name.add("Ann");
		m.write(name);
		m.read(name2);
		gpr(702, gpr(702) | ("eng".equals(audio.getMostFavourite()) ? 2 : 0) | (java.util.Arrays.equals(f.getFavourites(), new String[] { "eng" }) ? 4 : 0)
				| (name.getFavourites().length == 1 ? 8 : 0) | ("Ann".equals(name2.getMostFavourite()) ? 16 : 0));
		step = 3;
		GeneralPreference rating = new GeneralPreference("Parental Rating");
		rating.add("8");
		m.write(rating);
		gpr(704, RegisterAccess.getInstance().getPSR(13));
		for (int i = 0; i < 40 && gpr(703) < 3; i++)
			Thread.sleep(50);
		m.removeUserPreferenceChangeListener(l);
		lang.remove("fra");
		m.write(lang);
		rating.remove("8");
		rating.add("255");
		m.write(rating);
		Thread.sleep(200);
		gpr(705, gpr(703) - 3);
	}

	/** Unsigned: 702 seeded preferences read (1 language, 2 rating, 4 country, 8 font size), 703 refusals (1 reading
	 * another preference, 2 reading through a facility, 4 writing, 8 the persistent storage root). */
	void prefs() throws Exception {
		step = 1;
		UserPreferenceManager m = UserPreferenceManager.getInstance();
		String[] names = { "User Language", "Parental Rating", "Country Code", "Default Font Size" }, values = { "eng", "255", "us", "26" };
		for (int i = 0; i < names.length; i++) {
			GeneralPreference p = new GeneralPreference(names[i]);
			m.read(p);
			gpr(702, gpr(702) | (values[i].equals(p.getMostFavourite()) ? 1 << i : 0));
		}
		step = 2;
		GeneralPreference audio = new GeneralPreference("User Language Audio");
		gpr(703, fails(SecurityException.class, () -> m.read(audio))
				| 2 * fails(SecurityException.class, () -> m.read(audio, new Facility("User Language Audio", "eng")))
				| 4 * fails(SecurityException.class, () -> m.write(audio)) | 8 * fails(SecurityException.class, () -> System.getProperty("dvb.persistent.root")));
	}

	/** A spec whose listener counts its firings in GPR n and puts the ms since t0 of the first in n+1. */
	static TVTimerSpec spec(int n, long t0) {
		TVTimerSpec s = new TVTimerSpec();
		s.addTVTimerWentOffListener(e -> {
			if (gpr(n) == 0)
				gpr(n + 1, (int) (System.currentTimeMillis() - t0));
			gpr(n, gpr(n) + 1);
		});
		return s;
	}
}
