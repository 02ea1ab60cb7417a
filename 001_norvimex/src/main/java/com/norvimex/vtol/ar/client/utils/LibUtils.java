package com.norvimex.vtol.ar.client.utils;

import java.io.File;

public class LibUtils {

	/** The path of a file in the client library's folder, given by system property VtolClientLib.path. */
	public static String relativeToLibPath(String fileName) {
		return new File(System.getProperty("VtolClientLib.path", ""), fileName).getPath();
	}
}
