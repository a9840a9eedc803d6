// Test disc xlet of the apps tests: a signed application (JAR 00011, signed under the disc's root
// certificate by the test build). Its permission request file grants drip feed and not the VFS. It reports 2
// in GPR 220 once started and in GPR 221: 1 drip feed granted, 2 VFS refused, 4 the unsigned entry Late
// refused as class and as resource.
package appxlet;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.bluray.vfs.VFSManager;
import org.dvb.media.DripFeedDataSource;

public class Signed implements Xlet {
	public void initXlet(XletContext context) {
	}

	public void startXlet() {
		int bits = 0;
		try {
			// Constructed only as a probe. It throws SecurityException unless drip feed is
			// granted.
			new DripFeedDataSource();
			bits |= 1;
		} catch (SecurityException e) {
		}
		try {
			// Must throw, because the permission request file does not grant the VFS.
			VFSManager.getInstance();
		} catch (SecurityException e) {
			bits |= 2;
		}
		try {
			Class.forName("appxlet.Late");
		} catch (ClassNotFoundException e) {
			// Bit 4 needs both the class and the resource refused. If the class loads, bit 4 stays
			// clear.
			if (getClass().getClassLoader().getResource("appxlet/Late.class") == null)
				bits |= 4;
		}
		RegisterAccess.getInstance().setGPR(221, bits);
		// GPR 220 is written last, so a reader that sees 2 finds 221 already set.
		RegisterAccess.getInstance().setGPR(220, 2);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
