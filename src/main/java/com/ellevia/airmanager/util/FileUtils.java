/*
 * Fetches a URL's body as UTF-8 text with a blocking GET.
 */
package com.ellevia.airmanager.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

	/**
	 * GETs the address and answers the response body; on any failure an empty text, which the
	 * callers' JSON parsing reports as a network fault.
	 */
	public static String readhttpFile(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The request gives up after 10 seconds to connect or 15 seconds to read; an error
			// status makes getInputStream throw, which also ends in an empty string.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				return utility.ReadStreamToUTF8Text(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
