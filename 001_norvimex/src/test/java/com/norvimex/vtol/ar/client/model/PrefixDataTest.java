package com.norvimex.vtol.ar.client.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvimex.vtol.ar.client.test.pinpad.TestJsonData;

import java.util.List;

import junit.framework.TestCase;

public class PrefixDataTest extends TestCase {

	public void testReadFromTheJsonOfField1104() {
		TestJsonData.testJson();
		List<PrefixData> list = new Gson().fromJson(
				"[{\"high\":\"569\",\"low\":\"510\",\"digitCount\":3,\"panLength\":16,\"providerCode\":\"MC\"}]",
				new TypeToken<List<PrefixData>>() {}.getType());
		assertEquals("[PrefixData [high=569, low=510, digitCount=3, panLength=16, providerCode=MC]]", list.toString());
	}
}
