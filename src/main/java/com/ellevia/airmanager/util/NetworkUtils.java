/*
 * Reports whether the device has a connected network by delegating to the utdid2 library's
 * NetworkUtils.
 */
package com.ellevia.airmanager.util;

import android.content.Context;

public class NetworkUtils {

	/** True when the device has a connected network. */
	public static boolean isConnectivity(Context context) {
		return com.ta.utdid2.android.utils.NetworkUtils.isConnectInternet(context);
	}
}
