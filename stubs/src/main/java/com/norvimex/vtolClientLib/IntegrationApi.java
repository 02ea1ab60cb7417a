/*
 * Plain stand-in of the client library's in-process integration API (the client application
 * itself is not in this code). It answers from its settings, IntegrationApi.properties in the
 * folder given to the constructor, and from the request; every answer value is a String.
 * Settings: cards = the card numbers that getCardData reads in turn, separated by commas (none:
 * no card is presented and the read times out).
 */
package com.norvimex.vtolClientLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IntegrationApi {

	public static final String SETTINGS_FILE = "IntegrationApi.properties";

	private static final String OK = "000";
	private static final String CONFIGURATION_ERROR = "725";
	private static final String UNKNOWN_CARD_CONTEXT = "999";

	private static Logger logger = LoggerFactory.getLogger(IntegrationApi.class);

	private final String baseConfDir;
	private String[] cards = new String[0];
	private int nextCard;
	private String configuration;
	private final List<String[]> exceptionBins = new ArrayList<String[]>();
	private final Map<String, String> cardContexts = new HashMap<String, String>();

	public IntegrationApi(String baseConfDir) {
		this.baseConfDir = baseConfDir;
	}

	public void initialize() throws IOException {
		Properties settings = new Properties();
		InputStream in = new FileInputStream(new File(baseConfDir, SETTINGS_FILE));
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		String list = settings.getProperty("cards", "").trim();
		cards = list.isEmpty() ? new String[0] : list.split("\\s*,\\s*");
		logger.info("IntegrationApi: " + cards.length + " cards from " + baseConfDir);
	}

	public Map<String, String> createSession(HashMap<String, Object> params, int timeoutMs) throws RequestTimeoutException {
		Map<String, String> response = answer(OK);
		response.put("SESSION_ID", UUID.randomUUID().toString());
		return response;
	}

	public Map<String, String> sendMessage(String module, String operation, HashMap<String, Object> params, int timeoutMs)
			throws RequestTimeoutException {
		if ("loadConfiguration".equals(operation)) {
			return loadConfiguration((String) params.get("VTOL_CONFIGURATION"));
		}
		if ("getCardData".equals(operation)) {
			return getCardData(timeoutMs);
		}
		if ("getAdditionalCardData".equals(operation)) {
			return getAdditionalCardData((String) params.get("CARD_CONTEXT_ID"), (String) params.get("AMOUNT"));
		}
		throw new IllegalArgumentException("Unknown operation " + module + "/" + operation);
	}

	public Map<String, String> closeSession(String operation, HashMap<String, Object> params, int timeoutMs) throws RequestTimeoutException {
		cardContexts.clear();
		return answer(OK);
	}

	/** Keeps a text that has records (lines "TAG:fields"); its BE records name the exception BINs. */
	private Map<String, String> loadConfiguration(String text) {
		configuration = null;
		exceptionBins.clear();
		for (String line : (text == null ? "" : text).split("\r?\n")) {
			if (line.matches("[A-Z]{2}:.*")) {
				configuration = text;
				if (line.startsWith("BE:")) {
					exceptionBins.add(line.substring(3).split(";", -1));
				}
			}
		}
		return configuration != null ? answer(OK) : refusal(CONFIGURATION_ERROR, "Error en la configuracion del sistema");
	}

	private Map<String, String> getCardData(int timeoutMs) throws RequestTimeoutException {
		if (configuration == null) {
			return refusal(CONFIGURATION_ERROR, "Error en la configuracion del sistema");
		}
		if (cards.length == 0) {
			try {
				Thread.sleep(timeoutMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			throw new RequestTimeoutException("No card within " + timeoutMs + " ms");
		}
		String card = cards[nextCard++ % cards.length];
		String contextId = UUID.randomUUID().toString();
		cardContexts.put(contextId, card);
		Map<String, String> response = answer(OK);
		response.put("CARD_CONTEXT_ID", contextId);
		response.put("IS_EXCEPTION_BIN", isExceptionBin(card) ? "1" : "0");
		return response;
	}

	private Map<String, String> getAdditionalCardData(String contextId, String amount) {
		String card = contextId == null ? null : cardContexts.get(contextId);
		if (card == null) {
			return refusal(UNKNOWN_CARD_CONTEXT, "Contexto de tarjeta desconocido");
		}
		Map<String, String> response = answer(OK);
		response.put("CARD_CONTEXT_ID", contextId);
		response.put("PCI_CARD_DATA", card.substring(0, 6) + card.substring(6, card.length() - 4).replaceAll(".", "*")
				+ card.substring(card.length() - 4));
		if (amount != null) {
			response.put("AMOUNT", amount);
		}
		return response;
	}

	/** BE:bound;bound;card length;name. The card's first digits, as many as a bound has, lie between the bounds. */
	private boolean isExceptionBin(String card) {
		for (String[] be : exceptionBins) {
			if (be.length < 3 || be[0].length() > card.length() || !be[2].equals(String.valueOf(card.length()))) {
				continue;
			}
			long bin = Long.parseLong(card.substring(0, be[0].length()));
			long a = Long.parseLong(be[0]);
			long b = Long.parseLong(be[1]);
			if (bin >= Math.min(a, b) && bin <= Math.max(a, b)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, String> answer(String code) {
		Map<String, String> response = new HashMap<String, String>();
		response.put("RESPONSE_CODE", code);
		return response;
	}

	private static Map<String, String> refusal(String code, String message) {
		Map<String, String> response = answer(code);
		response.put("RESPONSE_MESSAGE", message);
		return response;
	}
}
