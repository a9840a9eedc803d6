// Test disc xlet of the apps tests: a signed, title-unbound application that controls the other applications
// of its title (title 13: Target A 0x14 and Target B 0x15, see src/test/disc/disc.txt) and reports:
// GPR 230: 1 once its run is over, 4 when destroyed; 231 / 232: the state changes of A / B as digits
// (to-state + 1, 9 for a refused change); 238: 10 * running apps while A runs + 1 if A's state read PAUSED;
// 235: 100 * database size + 10 * ids of the title + 1 if A's attributes are right; 236: database events.
package appxlet;

import java.util.Enumeration;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;
import org.dvb.application.AppsDatabaseFilter;
import org.dvb.application.CurrentServiceFilter;
import org.dvb.application.RunningApplicationsFilter;

public class Controller implements Xlet {
	private final AppsDatabase db = AppsDatabase.getAppsDatabase();

	static void set(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	static int get(int n) {
		return RegisterAccess.getInstance().getGPR(n);
	}

	/** Writes each state change of one application as a digit to its GPR. */
	static class Recorder implements AppStateChangeEventListener {
		private final int gpr;
		private int n;

		Recorder(int gpr) {
			this.gpr = gpr;
			set(gpr, 0);
		}

		public synchronized void stateChange(AppStateChangeEvent e) {
			set(gpr, get(gpr) * 10 + (e.hasFailed() ? 9 : e.getToState() + 1));
			n++;
			notifyAll();
		}

		/**
		 * Returns after count events or after 5 s, without failing on timeout. A missing event
		 * shows up as a shorter digit string instead of a hang.
		 */
		synchronized void await(int count) throws InterruptedException {
			for (long end = System.currentTimeMillis() + 5000; n < count && System.currentTimeMillis() < end;)
				wait(100);
		}
	}

	public void initXlet(XletContext context) {
		// Counts newDatabase events in GPR 236. The other events are not recorded.
		db.addListener(new AppsDatabaseEventListener() {
			public void newDatabase(AppsDatabaseEvent e) {
				set(236, get(236) + 1);
			}

			public void entryAdded(AppsDatabaseEvent e) {
			}

			public void entryRemoved(AppsDatabaseEvent e) {
			}

			public void entryChanged(AppsDatabaseEvent e) {
			}
		});
	}

	int count(AppsDatabaseFilter filter) {
		int n = 0;
		// The ids are counted by walking the enumeration, with nextElement in the loop's update.
		for (Enumeration e = db.getAppIDs(filter); e.hasMoreElements(); e.nextElement())
			n++;
		return n;
	}

	public void startXlet() {
		new Thread() {
			public void run() {
				try {
					control();
				} catch (Exception e) {
					e.printStackTrace();
				}
				set(230, 1);
			}
		}.start();
	}

	void control() throws Exception {
		AppID a = new AppID(0x10, 0x14);
		// Target A of title 13.
		AppAttributes attributes = db.getAppAttributes(a);
		set(235, db.size() * 100 + count(new CurrentServiceFilter()) * 10
				+ (attributes.getName().equals("Target A") && attributes.getIsServiceBound() ? 1 : 0));
		AppProxy proxy = db.getAppProxy(a);
		Recorder recorder = new Recorder(231);
		proxy.addAppStateChangeEventListener(recorder);
		proxy.start(new String[] { "x", "y" });
		recorder.await(1);
		// Counted once A's start event has arrived, while A runs.
		int running = count(new RunningApplicationsFilter());
		proxy.pause();
		recorder.await(2);
		set(238, running * 10 + (proxy.getState() == AppProxy.PAUSED ? 1 : 0));
		proxy.resume();
		recorder.await(3);
		// A conditional stop may be refused, which records a 9. The unconditional stop after it
		// ends A.
		proxy.stop(false);
		recorder.await(4);
		proxy.stop(true);
		recorder.await(5);

		proxy = db.getAppProxy(new AppID(0x10, 0x15));
		recorder = new Recorder(232);
		proxy.addAppStateChangeEventListener(recorder);
		proxy.start();
		// B is expected to make 4 changes after the start.
		recorder.await(4);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		set(230, 4);
	}
}
