// Stand-in for the native player's part (the host): loads the Java side with the stand-in library
// (stubs/native, libbdjhost.so), sends commands 14, 12, 0 and 5 for the title given, then turns
// typed lines into BDJCFacade.executeCommand calls and prints what each returns.
package host;

import com.cl.bdj.main.BDJCFacade;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.imageio.ImageIO;

public final class Host {
	/** Tells the stand-in its configuration: disc, work, title, net (<0: no answer), discid, reg.<key>, msg<N>. */
	public static native void nSet(String key, String value);
	/** The JAR folder as the stand-in hands it out (the cache path of command 5). */
	public static native String nCacheBase();
	/** A player register as the stand-in holds it: PSR (psr true) or GPR number i. */
	public static native int nReg(boolean psr, int i);

	/** The console: the Java side later points System.out and System.err at its own log. */
	public static final PrintStream OUT = System.out;

	private static final String HELP = "key <name|code> [press|down|up|char] | mouse <down|up|move> x y | title N | suspend | resume"
			+ " | exit title|disc|all | count | resolution w h [bw bh] | disc <state> | bdplus <status> | event e p1 p2"
			+ " | vfs <mode> | proxy http|https|socks host port | clear | network 0|1 | trace <text> | cmd N [args] | gpr N | psr N | tree | shot file.png | quit";

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			OUT.println("usage: host.Host <disc folder> <title number> [work folder]   (-Dbdj.lib=<libbdjhost.so>)");
			System.exit(2);
		}
		start(args[0], Integer.parseInt(args[1]), args.length > 2 ? args[2] : "target/bdj-work",
				System.getProperty("bdj.lib", "stubs/native/build/libbdjhost.so"));
		OUT.println("ready: " + HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.length() == 0)
				continue;
			if (line.equals("quit"))
				break;
			try {
				OUT.println(line + " -> " + run(line.split("\\s+")));
			} catch (Exception e) {
				OUT.println(line + " -> " + e);
			}
		}
		System.exit(0);
	}

	/** The native player's start: library, configuration, commands 14, 12, 0, then the title (5). */
	public static void start(String disc, int title, String work, String lib) {
		BDJCFacade.initNativeLib(new File(lib).getAbsolutePath());
		nSet("disc", new File(disc).getAbsolutePath());
		nSet("work", new File(work).getAbsolutePath());
		nSet("title", "" + title);
		BDJCFacade.setJavaRootPath(System.getProperty("java.home") + File.separator);
		exec(14, "1");
		exec(12);
		exec(0);
		exec(5, "" + title, "0", nCacheBase());
	}

	public static int exec(int command, Object... params) {
		return BDJCFacade.executeCommand(command, params);
	}

	/** One typed line; returns what executeCommand returned. */
	public static Object run(String[] a) throws Exception {
		String c = a[0];
		if (c.equals("key")) {
			int code = keyCode(a[1]);
			String how = a.length > 2 ? a[2] : "press";
			String ch = String.valueOf((char) code);
			if (how.equals("press"))
				return exec(11, "KEYDOWN", ch, "0", "0") + "," + exec(11, "KEYUP", ch, "0", "0");
			return exec(11, "KEY" + how.toUpperCase(), ch, "0", "0");
		}
		if (c.equals("mouse"))
			return exec(11, "MOUSE " + a[1].toUpperCase(), "0", a[2], a[3]);
		if (c.equals("title")) {
			exec(3);
			nSet("title", a[1]); // the stand-in's title change: playback stops, a prepared VFS update is applied
			return exec(5, a[1], "0", nCacheBase());
		}
		if (c.equals("exit"))
			return exec(a[1].equals("title") ? 3 : a[1].equals("disc") ? 2 : 1);
		if (c.equals("shot")) {
			Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			return ImageIO.write(new Robot().createScreenCapture(r), "png", new File(a[1]));
		}
		if (c.equals("gpr") || c.equals("psr"))
			return nReg(c.equals("psr"), Integer.parseInt(a[1]));
		if (c.equals("tree")) {
			StringBuilder b = new StringBuilder();
			for (java.awt.Frame f : java.awt.Frame.getFrames())
				tree(f, "\n  ", b);
			return b;
		}
		if (c.equals("proxy"))
			return exec(a[1].equals("http") ? 17 : a[1].equals("https") ? 18 : 19, a[2], a[3]);
		if (c.equals("trace"))
			return exec(6, String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length)));
		String[] names = { "suspend", "resume", "count", "resolution", "disc", "bdplus", "event", "vfs", "clear", "network", "cmd" };
		int[] cmds = { 13, 10, 4, 9, 7, 8, 15, 16, 20, 21, -1 };
		for (int i = 0; i < names.length; i++) {
			if (!names[i].equals(c))
				continue;
			int from = cmds[i] < 0 ? 2 : 1;
			String[] p = java.util.Arrays.copyOfRange(a, from, a.length);
			if (cmds[i] == 9)
				nSet("screen", p[0] + " " + p[1]);
			if (cmds[i] == 9 && p.length == 2)
				p = new String[] { p[0], p[1], "0", "0" };
			return exec(cmds[i] < 0 ? Integer.parseInt(a[1]) : cmds[i], (Object[]) p);
		}
		return "unknown; " + HELP;
	}

	/** The window tree: class, bounds, shown or hidden, focus owner marked with '*'. */
	static void tree(java.awt.Component c, String in, StringBuilder b) {
		b.append(in).append(c.getClass().getName()).append(' ').append(c.getBounds()).append(c.isShowing() ? " shown" : " hidden")
				.append(c.isFocusOwner() ? " *" : "");
		if (c instanceof java.awt.Container)
			for (java.awt.Component k : ((java.awt.Container) c).getComponents())
				tree(k, in + "  ", b);
	}

	/** One character (its VK_ code), a number (the code), or a VK_ name of HRcEvent or KeyEvent. */
	static int keyCode(String name) throws Exception {
		if (name.length() == 1)
			return Character.toUpperCase(name.charAt(0));
		if (Character.isDigit(name.charAt(0)))
			return Integer.parseInt(name);
		String vk = name.toUpperCase().startsWith("VK_") ? name.toUpperCase() : "VK_" + name.toUpperCase();
		for (String cls : new String[] { "org.bluray.ui.event.HRcEvent", "org.havi.ui.event.HRcEvent", "java.awt.event.KeyEvent" }) {
			try {
				return Class.forName(cls).getField(vk).getInt(null);
			} catch (ReflectiveOperationException e) {
				// next class
			}
		}
		throw new IllegalArgumentException("unknown key " + name);
	}
}
