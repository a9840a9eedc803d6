// Test disc xlet of the apps tests, in JAR 00012, which the test build signs with a key that is not under
// the disc's root certificate: as a signed application it must never load (it would set GPR 222).
package appxlet;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;

public class Stray implements Xlet {
	public void initXlet(XletContext context) {
		// Any value in GPR 222 means a JAR signed outside the root certificate was loaded.
		RegisterAccess.getInstance().setGPR(222, 1);
	}

	public void startXlet() {
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
