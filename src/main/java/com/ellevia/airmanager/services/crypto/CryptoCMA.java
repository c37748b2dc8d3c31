/*
 * Computes an HMAC-SHA1 of the UTF-8 data with the UTF-8 key and encodes it as Base64 without line
 * breaks. It then URL-encodes the result so that +, / and = survive in a query; any failure yields
 * "".
 */
package com.ellevia.airmanager.services.crypto;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request for the data services: HMAC-SHA1 of the data with the key, in Base64, URL-encoded.
 */
public class CryptoCMA {

	public static String sign(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			String signature = Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
			return URLEncoder.encode(signature, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
