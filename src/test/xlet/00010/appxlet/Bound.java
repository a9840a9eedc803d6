// Test disc xlet of the apps tests (src/test/java/apps): reports its state in the GPR its first parameter
// names (1 initialized, 2 started, 3 paused, 4 destroyed). Further parameters: "tick" counts in GPR n+1 from a
// thread of its own and shows a scene that writes the last key code to GPR n+2; "args" writes to GPR n+1
// 100 * caller parameters + 10 * its own parameters + 1 if its id reads "14" (getXletProperty); "refuse"
// refuses a conditional destroy; "notify" pauses itself, asks to be resumed and ends itself (XletContext);
// "loader" loads a class of its JAR twice through one DVBClassLoader and writes 1 to GPR n+1 if both are one class.
package appxlet;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.system.RegisterAccess;
import org.dvb.lang.DVBClassLoader;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

public class Bound implements Xlet {
	private XletContext ctx;
	private int gpr;
	private List args;
	private HScene scene;

	static void set(int n, int v) {
		RegisterAccess.getInstance().setGPR(n, v);
	}

	public void initXlet(XletContext context) {
		ctx = context;
		args = Arrays.asList((String[]) context.getXletProperty(XletContext.ARGS));
		gpr = Integer.parseInt((String) args.get(0));
		set(gpr, 1);
	}

	public void startXlet() {
		if (args.contains("tick")) {
			scene = HSceneFactory.getInstance().getDefaultHScene();
			scene.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					set(gpr + 2, e.getKeyCode());
				}
			});
			scene.setVisible(true);
			scene.requestFocus();
			new Thread() {
				public void run() {
					for (int i = 1; scene != null; i++) {
						set(gpr + 1, i);
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}.start();
		}
		if (args.contains("args")) {
			String[] caller = (String[]) ctx.getXletProperty("dvb.caller.parameters");
			set(gpr + 1, caller.length * 100 + args.size() * 10 + ("14".equals(ctx.getXletProperty("dvb.app.id")) ? 1 : 0));
		}
		if (args.contains("loader")) {
			try {
				String self = Bound.class.getResource("Bound.class").toString();
				ClassLoader loader = DVBClassLoader.newInstance(new URL[] { new URL(self.substring(0, self.lastIndexOf("appxlet/"))) });
				set(gpr + 1, loader.loadClass("appxlet.Greeter") == loader.loadClass("appxlet.Greeter") ? 1 : 0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		set(gpr, 2);
		if (args.contains("notify")) {
			new Thread() {
				public void run() {
					ctx.notifyPaused();
					ctx.resumeRequest();
					ctx.notifyDestroyed();
				}
			}.start();
		}
	}

	public void pauseXlet() {
		set(gpr, 3);
	}

	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		if (!unconditional && args.contains("refuse"))
			throw new XletStateChangeException("refused");
		if (scene != null)
			HSceneFactory.getInstance().dispose(scene);
		scene = null;
		set(gpr, 4);
	}
}
