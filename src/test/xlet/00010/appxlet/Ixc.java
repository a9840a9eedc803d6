// Test disc xlet of the apps tests: inter-xlet communication. Parameters: the GPR it reports in, then "export"
// (binds "temp" and unbinds it, binds "faulty", "relay" (hands out the greeter) and "greeter", then tries to bind
// "greeter" again) or "import" (waits for "greeter" in the list, calls it, looks up the unbound and the faulty name,
// calls the greeter that "relay" returns).
// GPR bits, exporter: 1 bound, 2 a second bind refused; importer: 1 the call answered from the exporter's
// thread group, 2 "temp" not bound, 4 no stub for "faulty" (its method lacks RemoteException), 8 done,
// 16 the greeter returned by "relay" answered as the importer's own Greeter.
package appxlet;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.io.ixc.IxcRegistry;

public class Ixc implements Xlet {
	private XletContext ctx;
	private ThreadGroup group;
	private String[] args;
	private int gpr, bits;

	public void initXlet(XletContext context) {
		ctx = context;
		args = (String[]) context.getXletProperty(XletContext.ARGS);
		gpr = Integer.parseInt(args[0]);
		// The thread group of initXlet. greet compares against it to show which group runs a
		// remote call.
		group = Thread.currentThread().getThreadGroup();
	}

	public void startXlet() {
		// Runs in a thread of its own because the importer may poll for up to 5 s.
		new Thread() {
			public void run() {
				try {
					if (args[1].equals("export"))
						export();
					else
						use();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The bits are written even after an exception, so the missing bits show which
				// step failed.
				Bound.set(gpr, bits);
			}
		}.start();
	}

	void export() throws Exception {
		IxcRegistry.bind(ctx, "temp", new Greeter() {
			public String greet(String name) {
				return name;
			}
		});
		// Bound, then unbound, so the importer's lookup of "temp" must throw NotBoundException.
		IxcRegistry.unbind(ctx, "temp");
		IxcRegistry.bind(ctx, "faulty", new Faulty() {
			public int get() {
				return 2;
			}
		});
		final Greeter greeter = new Greeter() {
			public String greet(String name) {
				// the call runs in a thread of this xlet's own thread group
				return "hello " + name + (Thread.currentThread().getThreadGroup() == group ? "" : " elsewhere");
			}
		};
		IxcRegistry.bind(ctx, "relay", new Relay() {
			public Greeter greeter() {
				return greeter;
			}
		});
		IxcRegistry.bind(ctx, "greeter", greeter);
		// Bit 1 is set only once all four binds succeeded.
		bits = 1;
		try {
			// A second bind under a taken name must throw AlreadyBoundException, whatever the
			// object's type.
			IxcRegistry.bind(ctx, "greeter", new Faulty() {
				public int get() {
					return 3;
				}
			});
		} catch (AlreadyBoundException e) {
			bits |= 2;
		}
	}

	void use() throws Exception {
		// Names another xlet bound carry this prefix in the registry list and in lookups.
		String prefix = "/10/16/";
		// Waits up to 500 * 10 ms = 5 s for the exporter. If the name is still missing, the lookup
		// below throws and bit 8 stays clear.
		for (int i = 0; i < 500 && !Arrays.asList(IxcRegistry.list(ctx)).contains(prefix + "greeter"); i++)
			Thread.sleep(10);
		String answer = ((Greeter) IxcRegistry.lookup(ctx, prefix + "greeter")).greet("importer");
		// " elsewhere" would mean the call ran outside the exporter's thread group.
		if (answer.equals("hello importer"))
			bits |= 1;
		try {
			IxcRegistry.lookup(ctx, prefix + "temp");
		} catch (NotBoundException e) {
			bits |= 2;
		}
		try {
			IxcRegistry.lookup(ctx, prefix + "faulty");
		} catch (RemoteException e) {
			bits |= 4;
		}
		if (((Relay) IxcRegistry.lookup(ctx, prefix + "relay")).greeter().greet("importer").equals("hello importer"))
			bits |= 16;
		// Bit 8 is reached only when every step above completed without throwing.
		bits |= 8;
	}

	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
	}
}
