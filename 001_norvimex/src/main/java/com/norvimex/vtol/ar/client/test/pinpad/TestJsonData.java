/*
 * Parses a JSON string with Gson into a List of PrefixData, using an anonymous TypeToken subclass
 * so the generic element type survives erasure.
 */
package com.norvimex.vtol.ar.client.test.pinpad;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvimex.vtol.ar.client.model.PrefixData;

import java.util.List;

public class TestJsonData {
	
	public static void main(String[] args) {
		testJson();
	}

	public static void testJson() {
		String jsonString = ""; 
		Gson gson = new Gson();
		List<PrefixData> list = gson.fromJson(jsonString,
				new TypeToken<List<PrefixData>>() {}.getType());	
	
		
	}
		
}
