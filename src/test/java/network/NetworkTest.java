package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Engine;
import host.Host;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.dvb.test.DVBTest;
import org.junit.After;
import org.junit.Test;

/**
 * Network settings (commands 17-21), the online certificate check of command 5, online attributes,
 * managed copy, the return channel, DVBTest and tracing, with the xlets of titles 70 and 71 (src/test/xlet/00070,
 * 00071 signed).
 */
public class NetworkTest {
	/**
	 * Counts the title(...) calls so that each one uses a new disc id. It is static so ids stay
	 * distinct across tests in this JVM.
	 */
	private static int disc;
	private Throwable failed;

	/** Starts title n on a disc with a new id (the online check is made once per disc id); msg9 1 = time stamp reserved. */
	static void title(int n, String timeStampReserved) throws Exception {
		// This gives a 32-character id; the first call ends in 1001, the second in 1002.
		Host.nSet("discid", "7070707070707070707070707070" + (1000 + ++disc));
		Host.nSet("msg9", timeStampReserved);
		run(n);
	}

	/** Starts title 70 or 71 and waits for its xlet's run (GPR 800 or 829 counts them). */
	static void run(int n) throws Exception {
		// The count is read before selecting, so the wait passes only on this run and not on one
		// left from before.
		int reg = n == 70 ? 800 : 829, runs = Engine.gpr(reg);
		Engine.run("title " + n);
		assertTrue("xlet ran", Engine.waitForGpr(reg, runs + 1));
	}

	static String gprs(int from, int to) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = from; i <= to; i++)
			b.append(i > from ? "," : "").append(Engine.gpr(i));
		return b.toString();
	}

	/** title(70, ...) on a thread of its own, as it may wait for the user's approval; waits: whether it does. */
	Thread title70Async(String timeStampReserved, boolean waits) throws Exception {
		Thread t = new Thread(() -> {
			try {
				title(70, timeStampReserved);
			} catch (Throwable e) {
				// An assertion thrown on this thread would not fail the test, so it is kept here
				// and rethrown after the joins.
				failed = e;
			}
		});
		t.start();
		// A thread that waits for the answer is WAITING inside checkOnlineCertificates; with waits
		// false, it must not be seen there within 1 s.
		assertEquals("waits for the answer", waits, Engine.waitFor(() -> t.getState() == Thread.State.WAITING
				&& Arrays.toString(t.getStackTrace()).contains("checkOnlineCertificates"), waits ? 10000 : 1000));
		return t;
	}

	@After
	public void restore() throws Exception {
		// The defaults are restored so the next test neither inherits this test's answer or msg9
		// nor reuses its disc id.
		Host.nSet("discid", "");
		Host.nSet("msg9", "0");
		Host.nSet("net", "1");
	}

	@Test
	public void onlineDiscGivesTheXletItsAttributesAndDvbTestResult() throws Exception {
		Engine.start();
		File out = new File(System.getProperty("bdj.work"), "ADA/70/DVBTestOutput.txt");
		// The output file is deleted first so the reads below see only this run's results.
		out.delete();
		// the test disc turns the debug log on: System.out to javaLog.txt, DVBTest results to DVBTestlog.txt
		File log = new File(System.getProperty("user.home"), "javaLog.txt"), results = new File(log.getParent(), "DVBTestlog.txt");
		// Both logs grow from run to run; their lengths are taken now so that since() reads only
		// what this test adds.
		long logFrom = log.length(), resultsFrom = results.length();
		title(70, "1");
		assertEquals("online capability", 1, Engine.gpr(801));
		// device binding id, nonce, PMSN, volume id, content cert id, permission, cacheable, set, set(null),
		// managed copy, return channel, socket of an unsigned xlet
		int[] want = { 16, 32, 48, 64, 601, 1, 1, 1, 1, 0, 109, 1 };
		for (int i = 0; i < want.length; i++)
			assertEquals("GPR " + (802 + i), want[i], Engine.gpr(802 + i));
		assertEquals("[network#0]", Files.readAllLines(out.toPath()).toString());
		// outside an xlet's context DVBTest drops the result
		DVBTest.terminate("outside", DVBTest.PASS);
		assertEquals("[network#0]", Files.readAllLines(out.toPath()).toString());
		assertEquals("0", Engine.run("trace hello"));
		String logged = since(log, logFrom);
		assertTrue(logged, logged.contains("[com.cl.bdj.main.BDJCFacade.executeCommand()] hello\n"));
		assertTrue(logged, logged.contains("[BDJTestLog]network 1\n"));
		assertEquals("[[BDJTestLog]network 1, network PROMPT MESSAGE 5 10, [BDJTestResult]network PASSED :0]",
				Arrays.toString(since(results, resultsFrom).split("\n")));
	}

	static String since(File f, long from) throws Exception {
		byte[] b = Files.readAllBytes(f.toPath());
		// The bytes after offset from, decoded with the platform charset.
		return new String(b, (int) from, b.length - (int) from);
	}

	@Test
	public void certificateFilesOutweighTheTimeStampAndTheAnswerHoldsPerDisc() throws Exception {
		Engine.start();
		title(70, "0");
		assertEquals("not reserved", 0, Engine.gpr(801));
		// A refused attribute reads -1.
		for (int i : new int[] { 802, 803, 804, 806 })
			assertEquals("refused " + i, -1, Engine.gpr(i));
		// run() keeps the disc id, so the new msg9 value must not change the answer already given
		// for this disc.
		Host.nSet("msg9", "1");
		run(70);
		assertEquals("same disc: answer kept", 0, Engine.gpr(801));
		title(70, "1");
		assertEquals("new disc", 1, Engine.gpr(801));

		// the three online files (that do not verify) beside the disc's root certificate, then in BACKUP, then two of them
		File dir = new File(System.getProperty("bdj.disc"), "CERTIFICATE"), backup = new File(dir, "BACKUP");
		String[] names = { "online.crt", "online.sig", "online.crl" }, heads = { "OCRT0200", "OSIG0200", "OCRL0200" };
		int[] sizes = { 848, 296, 2048 };
		try {
			backup.mkdirs();
			for (int i = 0; i < 3; i++) {
				// Each file is its 8-byte header followed by zeros, so it cannot verify.
				byte[] b = new byte[sizes[i]];
				System.arraycopy(heads[i].getBytes(), 0, b, 0, 8);
				Files.write(new File(dir, names[i]).toPath(), b);
			}
			title(70, "1");
			assertEquals("files that do not verify", 0, Engine.gpr(801));
			for (String n : names)
				assertTrue(new File(dir, n).renameTo(new File(backup, n)));
			title(70, "1");
			assertEquals("backup files", 0, Engine.gpr(801));
			new File(backup, names[0]).delete();
			title(70, "1");
			assertEquals("incomplete set", 0, Engine.gpr(801));
		} finally {
			for (String n : names) {
				new File(dir, n).delete();
				new File(backup, n).delete();
			}
			backup.delete();
		}
	}

	@Test
	public void uncertifiedDiscWaitsForTheUsersApproval() throws Exception {
		Engine.start();
		try {
			Engine.run("network 0");
			Host.nSet("net", "-1");
			Thread t = title70Async("0", true);
			Engine.run("network 0");
			// The join is bounded; a thread still waiting fails the isAlive check instead of
			// hanging the test.
			t.join(10000);
			assertFalse("declined: the title goes on", t.isAlive());
			t = title70Async("0", true);
			Engine.run("network 1");
			t.join(10000);
			assertFalse(t.isAlive());
			t = title70Async("0", false);
			t.join(10000);
			assertFalse(t.isAlive());
			if (failed != null)
				throw new AssertionError(failed);
		} finally {
			Engine.run("network 1");
		}
	}

	@Test
	public void signedXletConnectsThroughTheProxiesWhenApprovedOrCertified() throws Exception {
		Engine.start();
		List<String> seen = Collections.synchronizedList(new ArrayList<>());
		// Port 0 picks a free port; binding to loopback keeps the proxy on this machine.
		try (ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Thread server = new Thread(() -> {
				try {
					for (;;)
						try (Socket s = proxy.accept()) {
							DataInputStream in = new DataInputStream(s.getInputStream());
							int first = in.read();
							// A first byte below 8 is taken as a SOCKS version; otherwise the byte
							// and the rest of the line give the HTTP request line.
							seen.add(first < 8 ? "socks " + first : (char) first + in.readLine());
							// Only GET gets an answer (2-byte body); for CONNECT and SOCKS the
							// socket closes unanswered.
							if (first == 'G')
								s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
						}
				} catch (Exception e) {
					// closed
				}
			});
			server.start();
			for (String kind : new String[] { "http", "https", "socks" })
				assertEquals("0", Engine.run("proxy " + kind + " 127.0.0.1 " + proxy.getLocalPort()));
			assertEquals("0", Engine.run("clear"));
			// 192.0.2.1 is a documentation address: only the proxy on this machine is reached
			title(71, "0");
			assertEquals("approved", "1,2,2,1,7", gprs(820, 824));
			assertEquals("[GET http://192.0.2.1/net HTTP/1.1, CONNECT 192.0.2.1:443 HTTP/1.1, socks 5]", seen.toString());
			seen.clear();
			Engine.run("network 0");
			Host.nSet("net", "0");
			title(71, "0");
			assertEquals("declined", "-1,-1,-1,1,6", gprs(820, 824));
			assertEquals("[]", seen.toString());
			title(71, "1");
			assertEquals("declined, certified disc", "1,2,2,1,7", gprs(820, 824));
		} finally {
			// These are JVM-wide properties, cleared so no later test goes through the closed
			// proxy.
			for (String k : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "socksProxyHost", "socksProxyPort" })
				System.clearProperty(k);
			Engine.run("network 1");
		}
	}
}
