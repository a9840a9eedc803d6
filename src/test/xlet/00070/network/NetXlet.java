// Test disc xlet for network and online features (title 70 of src/test/disc, JAR 00070, unsigned).
// On startXlet it uses the online attributes, managed copy, the return channel, a socket and DVBTest
// (log, prompt, terminate), and reports through GPRs 800-899: 801 online capability property (1 YES,
// 0 other), 802-805 first byte of device binding id, nonce, PMSN, volume id, 806 content cert id
// length*100 + first byte (802-804 and 806 -1 when refused), 807-809 checkPermission, isCacheable,
// setPermission (1 true, 0 false), 810 1 when setPermission(null) throws, 811 managed copy supported,
// 812 return channel interfaces count*100 + type of the first, 813 1 when a socket to this machine is
// refused; 800 counts the runs.
package network;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.dvb.net.rc.RCInterface;
import org.dvb.net.rc.RCInterfaceManager;
import org.dvb.test.DVBTest;

import com.jalbevio.bluray.mc.ManagedCopy;
import com.jalbevio.bluray.online.ContentAttribute;
import com.jalbevio.bluray.online.DeviceAttribute;
import com.jalbevio.bluray.online.EnablePermission;
import com.jalbevio.bluray.online.MediaAttribute;

public class NetXlet implements Xlet {
	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	static int b(boolean v) {
		return v ? 1 : 0;
	}

	public void initXlet(XletContext context) {
		// -2 marks a result never reached, apart from -1 for a refusal. 800 is kept so it counts
		// across runs.
		for (int i = 801; i < 820; i++)
			gpr(i, -2);
	}

	public void startXlet() {
		gpr(801, b("YES".equals(System.getProperty("aacs.bluray.online.capability"))));
		try {
			// Only the first byte is kept, signed (-128..127), so a first byte of -1 reads like a
			// refusal.
			gpr(802, new DeviceAttribute().getDeviceBindingID()[0]);
		} catch (SecurityException e) {
			gpr(802, -1);
		}
		try {
			EnablePermission p = new EnablePermission(3);
			gpr(803, p.getNonce()[0]);
			gpr(807, b(p.checkPermission()));
			gpr(808, b(p.isCacheable()));
			gpr(809, b(p.setPermission(new byte[16])));
			try {
				p.setPermission(null);
			} catch (NullPointerException e) {
				gpr(810, 1);
			}
		} catch (SecurityException e) {
			gpr(803, -1);
		}
		try {
			MediaAttribute m = new MediaAttribute();
			gpr(804, m.getPMSN()[0]);
			gpr(805, m.getVolumeID()[0]);
		} catch (SecurityException e) {
			gpr(804, -1);
		}
		try {
			byte[] id = new ContentAttribute().getContentCertID();
			// E.g. 16 bytes starting with 5 give 1605, and a negative first byte lowers it.
			gpr(806, id.length * 100 + id[0]);
		} catch (SecurityException e) {
			gpr(806, -1);
		}
		gpr(811, b(new ManagedCopy().IsMCMSupported()));
		RCInterface[] rc = RCInterfaceManager.getInstance().getInterfaces();
		// Needs at least one interface, e.g. two of type 1 give 201.
		gpr(812, rc.length * 100 + rc[0].getType());
		// Port 9 on this machine: 0 connected, 1 refused by the security manager, 2 any other
		// failure.
		try {
			new java.net.Socket("127.0.0.1", 9).close();
			gpr(813, 0);
		} catch (SecurityException e) {
			gpr(813, 1);
		} catch (Exception e) {
			gpr(813, 2);
		}
		DVBTest.log("network", 1);
		DVBTest.prompt("network", 5, "10");
		DVBTest.terminate("network", DVBTest.PASS);
		// Counted last, so 800 grows only for runs that got through every check.
		gpr(800, RegisterAccess.getInstance().getGPR(800) + 1);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
