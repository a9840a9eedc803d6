// Test disc xlet of the titles job (titles 50-56 of src/test/disc, JAR 00050, tests in src/test/java/titles).
// Its parameter names the scenario; it reports through GPRs 600-699:
//  select:N  (the menu of title 50) selects title N through its service context; GPR 600 = the listener's event
//            code (see code()), then it leaves
//  hello     GPR 602 = the title it runs in (PSR 4)
//  events    disc status events in GPR 610 (1 inserted, 2 ejected), BD+ status in GPR 611; GPR 603 = 1 when listening
//  rules     the selection rules, each result logged in GPR 620.. (GPR 619 = count)
//  changes   counts the PresentationChangedEvents it hears in GPR 606, GPR 608 counts the xlets listening
//  streams   gives its player playlist 50 with audio 2 and subtitle 1 (a locator built with component tags) and
//            starts it; GPR 605 = PSR 1 (audio stream), GPR 604 = 1 when the service context gives it its content
//            handlers, GPR 620 = the number of the playing title's components (619 = 1)
package titles;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.ServiceDetails;
import javax.tv.service.selection.*;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.bdplus.Status;
import org.bluray.bdplus.StatusListener;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.DiscInsertedEvent;
import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;

public class TitlesXlet implements Xlet, ServiceContextListener, DiscStatusListener, StatusListener {
	private XletContext ctx;
	private String mode;
	private ServiceContext sc;
	private int logged;

	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	public void initXlet(XletContext c) {
		ctx = c;
		mode = ((String[]) c.getXletProperty(XletContext.ARGS))[0];
	}

	public void startXlet() {
		if (mode.equals("hello")) {
			// Runs on the calling thread, with no service context.
			gpr(602, RegisterAccess.getInstance().getPSR(RegisterAccess.PSR_TITLE_NR));
		} else if (mode.equals("events")) {
			DiscManager.getDiscManager().addDiscStatusEventListener(this);
			Status.getInstance().addListener(this);
			gpr(603, 1);
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						sc = ServiceContextFactory.getInstance().getServiceContext(ctx);
						sc.addListener(TitlesXlet.this);
						if (mode.equals("rules"))
							rules();
						else if (mode.equals("changes"))
							count(608);
						else if (mode.equals("streams"))
							streams();
						else
							sc.select(SIManager.createInstance().getService(locator("bd://" + mode.substring(7))));
					} catch (Exception e) {
						// Any failure is logged as 98 in the next result slot.
						log(98);
					}
				}
			}).start();
		}
	}

	/** GPR n plus one; xlets of other class loaders share the RegisterAccess lock. */
	static void count(int n) {
		// The read and the write happen under one lock so two xlets counting at once lose no
		// increment.
		synchronized (RegisterAccess.getInstance()) {
			gpr(n, RegisterAccess.getInstance().getGPR(n) + 1);
		}
	}

	static Locator locator(String s) throws Exception {
		return LocatorFactory.getInstance().createLocator(s);
	}

	static int code(ServiceContextEvent e) {
		// NormalContentEvent is a PresentationChangedEvent, so it must be tested before the last
		// line or it would give 0.
		if (e instanceof NormalContentEvent)
			return 1;
		if (e instanceof SelectionFailedEvent)
			return 20 + ((SelectionFailedEvent) e).getReason();
		if (e instanceof PresentationTerminatedEvent)
			return 30 + ((PresentationTerminatedEvent) e).getReason();
		return e instanceof PresentationChangedEvent ? 0 : 99;
	}

	public void receiveServiceContextEvent(ServiceContextEvent e) {
		int c = code(e);
		if (mode.equals("rules")) {
			// Logs every event except a plain presentation change.
			if (c != 0)
				log(c);
		} else if (mode.equals("changes")) {
			if (c == 0)
				count(606);
		} else if (c == 1) {
			gpr(600, c);
			ctx.notifyDestroyed();
		}
	}

	synchronized void log(int c) {
		// The nth result goes to 620 + n - 1, and 619 always holds the count.
		gpr(620 + logged, c);
		gpr(619, ++logged);
		notifyAll();
	}

	synchronized void await(int n) throws InterruptedException {
		while (logged < n)
			wait(5000);
	}

	/** A title the disc lacks (with a playlist), a locator not of Blu-ray, two playlists at once, stop, select while stopped, destroy. */
	void rules() throws Exception {
		SIManager si = SIManager.createInstance();
		sc.select(si.getService(locator("bd://63.PLAYLIST:00050")));
		await(1);
		try {
			sc.select(new Locator[] { locator("http://localhost/a") });
		} catch (InvalidLocatorException e) {
			log(8);
		}
		try {
			sc.select(new Locator[] { locator("bd://PLAYLIST:00050.ITEM:0.A1:1"), locator("bd://PLAYLIST:00051.ITEM:0.P:1") });
		} catch (InvalidServiceComponentException e) {
			log(7);
		}
		sc.stop();
		// Four results by now: the failed selection, 8, 7 and the termination from stop. If a
		// throw is missing, this waits on later events.
		await(4);
		sc.select(si.getService(locator("bd://33")));
		await(5);
		sc.destroy();
		try {
			sc.getService();
		} catch (IllegalStateException e) {
			log(9);
		}
	}

	void streams() throws Exception {
		Player p = Manager.createPlayer(new MediaLocator("bd://PLAYLIST:00051"));
		p.prefetch();
		((PlayListChangeControl) p.getControl("org.bluray.media.PlayListChangeControl")).selectPlayList(new BDLocator(null, -1, 50, 0, -1,
				new String[] { "A1:2", "P:1" }));
		p.start();
		gpr(605, RegisterAccess.getInstance().getPSR(RegisterAccess.PSR_AUDIO_STN));
		gpr(604, sc.getServiceContentHandlers().length > 0 ? 1 : 0);
		SIManager.createInstance().retrieveServiceDetails(locator("bd://37"), new SIRequestor() {
			public void notifySuccess(SIRetrievable[] e) {
				// The first callback gives the service details. Asking for their components calls
				// back into this same requestor, which logs the component count.
				if (e[0] instanceof ServiceDetails)
					((ServiceDetails) e[0]).retrieveComponents(this);
				else
					log(e.length);
			}

			public void notifyFailure(SIRequestFailureType t) {
				log(99);
			}
		});
		await(1);
		p.close();
	}

	public void receiveDiscStatusEvent(DiscStatusEvent e) {
		gpr(610, e instanceof DiscInsertedEvent ? 1 : 2);
	}

	public void receive(int status) {
		gpr(611, status);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
