package host;

import java.util.function.BooleanSupplier;

/** The program started once per test JVM, as the native player starts it (host.Host on the test disc, title 1). */
public final class Engine {
	/**
	 * Keeps Host.start to once per JVM; start is synchronized so two test threads cannot both
	 * start it.
	 */
	private static boolean started;

	public static synchronized void start() {
		if (!started) {
			Host.start(System.getProperty("bdj.disc"), 1, System.getProperty("bdj.work"), System.getProperty("bdj.lib"));
			started = true;
		}
	}

	/** One line as typed to the host program; returns what it printed after "->". */
	public static String run(String line) throws Exception {
		// Trimmed and split on runs of whitespace, so "title  10" still gives two words.
		return String.valueOf(Host.run(line.trim().split("\\s+")));
	}

	public static int gpr(int n) throws Exception {
		// Throws NumberFormatException if the host prints anything but an integer.
		return Integer.parseInt(run("gpr " + n));
	}

	/** Waits up to ms for the condition; returns whether it held. */
	public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked at least once, even with ms 0, and a true condition returns
		// before any sleep.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			// Polls every 20 ms until the deadline passes.
			Thread.sleep(20);
		}
		return true;
	}

	/** Waits until GPR n holds value. */
	public static boolean waitForGpr(int n, int value) throws InterruptedException {
		// An exception from the read counts as no match, so the wait can run its full 10 s.
		return waitFor(() -> {
			try {
				return gpr(n) == value;
			} catch (Exception e) {
				return false;
			}
		}, 10000);
	}
}
