// Test disc xlet for network access (title 71 of src/test/disc, JAR 00071, signed; its permission request
// file grants connections to 192.0.2.1 and the return channel to numbers 0123*). On startXlet it connects
// to 192.0.2.1 by http, https and a plain socket, through whatever proxies the player set, and to
// 192.0.2.2, and checks return channel targets. GPRs 820-822 (http, https, socket): 1 answered,
// 2 failed after connecting, -1 refused by the security manager; 823 1 when 192.0.2.2 is refused;
// 824 return channel bits: 1 target 0123456 granted, 2 target 999 refused, 4 default ISP refused;
// 829 counts the runs.
package network;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.dvb.net.rc.RCPermission;

public class NetSignedXlet implements Xlet {
	static void gpr(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	static int connect(String target) {
		try {
			if (target.startsWith("socket")) {
				try (Socket s = new Socket()) {
					s.connect(new InetSocketAddress(target.substring(9), 80), 3000);
				}
				return 1;
			}
			URLConnection c = new URL(target).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			// Any body other than exactly ok gives 2, as does an I/O failure. SecurityException is
			// caught first, so a refusal gives -1.
			return new String(c.getInputStream().readAllBytes()).equals("ok") ? 1 : 2;
		} catch (SecurityException e) {
			return -1;
		} catch (Exception e) {
			return 2;
		}
	}

	static int granted(String target, int bit) {
		try {
			System.getSecurityManager().checkPermission(new RCPermission(target));
			// Bit 1 is expected granted, the others refused. The bit returns when the outcome is
			// as expected, so 824 = 7 when all are.
			return bit == 1 ? bit : 0;
		} catch (SecurityException e) {
			return bit == 1 ? 0 : bit;
		}
	}

	public void initXlet(XletContext context) {
		// -2 marks a result never reached. 829 is kept so it counts runs.
		for (int i = 820; i < 829; i++)
			gpr(i, -2);
	}

	public void startXlet() {
		gpr(820, connect("http://192.0.2.1/net"));
		gpr(821, connect("https://192.0.2.1/"));
		gpr(822, connect("socket://192.0.2.1"));
		gpr(823, connect("http://192.0.2.2/") == -1 ? 1 : 0);
		gpr(824, granted("target:0123456", 1) | granted("target:999", 2) | granted("target:default", 4));
		gpr(829, RegisterAccess.getInstance().getGPR(829) + 1);
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
