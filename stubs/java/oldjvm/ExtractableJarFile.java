/*
 * Stand-in for a member of the JVM this player was written for: that JVM's java.util.jar.JarFile had
 * extractJar(X509Certificate root, String dir, boolean[] flags), which JarAuthenication reaches by
 * reflection. This JarFile does the same work on a standard JDK.
 */
package oldjvm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ExtractableJarFile extends JarFile {

	public ExtractableJarFile(String name) throws IOException {
		super(name, true);
	}

	/**
	 * Extracts every entry under dir and returns the names of the entries that are not signed.
	 * flags[0]: ignore security; flags[1]: strict check (signed application), where a JAR with no
	 * entry signed under the root certificate, or a signer not under it, is refused.
	 */
	public HashSet extractJar(X509Certificate root, String dir, boolean[] flags) throws IOException {
		boolean ignore = flags[0];
		boolean strict = flags[1];
		HashSet unsigned = new HashSet();
		boolean anySigned = false;
		byte[] buf = new byte[8192];
		for (Enumeration e = entries(); e.hasMoreElements();) {
			JarEntry entry = (JarEntry) e.nextElement();
			String name = entry.getName();
			File out = new File(dir, name);
			if (entry.isDirectory()) {
				out.mkdirs();
				continue;
			}
			out.getParentFile().mkdirs();
			// Reading the entry to its end makes JarFile verify its digest and set its signers.
			InputStream in = getInputStream(entry);
			OutputStream os = new FileOutputStream(out);
			try {
				for (int n; (n = in.read(buf)) > 0;)
					os.write(buf, 0, n);
			} finally {
				os.close();
				in.close();
			}
			if (name.toUpperCase().startsWith("META-INF/") && !name.equalsIgnoreCase("META-INF/MANIFEST.MF"))
				continue;
			CodeSigner[] signers = entry.getCodeSigners();
			if (signers == null) {
				unsigned.add(name);
				continue;
			}
			anySigned = true;
			if (strict && !ignore) {
				for (int i = 0; i < signers.length; i++) {
					if (!underRoot(signers[i].getSignerCertPath().getCertificates(), root))
						throw new SecurityException("signer of " + name + " is not under the root certificate");
				}
			}
		}
		if (strict && !ignore && !anySigned)
			throw new SecurityException("no signed entry in " + getName());
		return unsigned;
	}

	private static boolean underRoot(List chain, X509Certificate root) {
		if (root == null || chain.isEmpty())
			return false;
		try {
			for (int i = 0; i + 1 < chain.size(); i++)
				((Certificate) chain.get(i)).verify(((Certificate) chain.get(i + 1)).getPublicKey());
			Certificate last = (Certificate) chain.get(chain.size() - 1);
			if (!last.equals(root))
				last.verify(root.getPublicKey());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
