/*
 * Replacement of the VTOL thin client's StaticVtolClient: holds the connection settings (HOSTIP,
 * HOSTPORT, RESPONSETIMEOUT and TIMEOUTCONNECTIONHOST, in ms; 0 waits without limit) and creates the
 * nodes that send transactions. Other parameters are kept and not used.
 */
package ar.com.synthesis.vtol.client;

import java.util.Properties;

public class StaticVtolClient {

	private final Properties parameters = new Properties();
	private boolean initialized = false;

	public void setParameter(String name, String value) {
		parameters.setProperty(name, value);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void init() throws VtolClientException {
		if (parameters.getProperty("HOSTIP") == null || parameters.getProperty("HOSTPORT") == null) {
			throw new VtolClientException("HOSTIP and HOSTPORT must be set before init");
		}
		initialized = true;
	}

	public VtolNode createNode(String nodeId) throws VtolClientException {
		if (!initialized) {
			throw new VtolClientException("The client is not initialized");
		}
		return new VtolNode(this);
	}

	String getHostIp() {
		return parameters.getProperty("HOSTIP");
	}

	int getHostPort() {
		return Integer.parseInt(parameters.getProperty("HOSTPORT").trim());
	}

	int getIntParameter(String name) {
		String v = parameters.getProperty(name);
		return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
	}
}
