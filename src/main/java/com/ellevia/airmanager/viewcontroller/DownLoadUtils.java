/*
 * Fetches a count over HTTP with a shared HttpUtils instance and stores it in a static field.
 */
package com.ellevia.airmanager.viewcontroller;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadUtils {
	static int count;
	static HttpUtils utils = new HttpUtils();

	/**
	 * The request is sent asynchronously, so the value returned is whatever count held when the
	 * method was called. onSuccess overwrites count later, from the "count" string of the first
	 * element of the "k" array.
	 */
	public static int getGuajiaCount() {
		utils.send(HttpRequest.HttpMethod.GET, Common.getGuanjiaCount,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> repinfo) {
						String result = repinfo.result;
						try {
							JSONObject jb = new JSONObject(result);
							JSONArray array = jb.getJSONArray("k");
							count = Integer.parseInt(array.getJSONObject(0)
									.getString("count"));
						} catch (JSONException e) {
							// If the JSON is malformed, count keeps its previous value; it starts
							// at 0.
							e.printStackTrace();
						}

					}
				});
		return count;
	}
}
