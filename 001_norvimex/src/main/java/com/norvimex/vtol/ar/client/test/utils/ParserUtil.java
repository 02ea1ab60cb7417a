/*
 * Turns bracketed key|value text into a map.
 */
package com.norvimex.vtol.ar.client.test.utils;

import java.util.HashMap;
import java.util.Map;

public class ParserUtil {

	
	/**
	 * Convierte un texto con forma "[clave|valor,clave|valor]" en un mapa.
	 */
	public static Map<String,String> getFieldsMap(String futureMap)
	{
		Map<String,String> res = new HashMap<String, String>();
		
		// Every bracket anywhere becomes a space and only the ends are trimmed, so "[a|1, b|2]"
		// yields the keys "a" and " b".
		futureMap = futureMap.replace('[', ' ');
		futureMap = futureMap.replace(']', ' ').trim();
		

		String[] arr = futureMap.split(",");
		for (String s : arr) {
			String[] toMap = s.split("\\|");
			// A later duplicate key overwrites an earlier one; an entry with no value, such as
			// "a|" or the single "" item left from "[]", throws ArrayIndexOutOfBoundsException.
			res.put(toMap[0],toMap[1]);
		}
		
		return res;
	}
}
