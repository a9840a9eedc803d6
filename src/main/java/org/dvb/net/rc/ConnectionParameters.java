/*
 * Holder for a connection target, username, password and optional DNS server list, set only by the
 * constructors and read back through getters.
 */
package org.dvb.net.rc;

import java.net.InetAddress;

public class ConnectionParameters {

	private String target;
	private String username;
	private String password;
	private InetAddress[] dnsServers;

	public ConnectionParameters(String targetURL, String username, String password) {
		this.target = targetURL;
		this.username = username;
		this.password = password;
		// The three-argument form leaves the DNS list null, so getDNSServer returns null for it.
		this.dnsServers = null;
	}

	public ConnectionParameters(String targetURL, String username, String password, InetAddress[] dns) {
		this.target = targetURL;
		this.username = username;
		this.password = password;
		this.dnsServers = dns;
	}

	public InetAddress[] getDNSServer() {

		// Returns the array that was passed in, not a copy.
		return dnsServers;
	}

	public String getPassword() {

		return password;
	}

	public String getTarget() {

		return target;
	}

	public String getUsername() {

		return username;
	}


}
