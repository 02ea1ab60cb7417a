/* Replacement of the VTOL thin client's entry point: one StaticVtolClient per client id. */
package ar.com.synthesis.vtol.client;

import java.util.HashMap;
import java.util.Map;

public class VtolClient {

	private static final Map<String, StaticVtolClient> clients = new HashMap<String, StaticVtolClient>();

	public static synchronized StaticVtolClient getStaticVtolClient(String id) {
		StaticVtolClient client = clients.get(id);
		if (client == null) {
			client = new StaticVtolClient();
			clients.put(id, client);
		}
		return client;
	}
}
