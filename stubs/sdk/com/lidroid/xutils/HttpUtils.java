// Stand-in for the xUtils HTTP client (not served by any registry): only the members the app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request on a worker thread and hands the body (or the failure) to the callback on the
 * main thread.
 */
public class HttpUtils {

	/**
	 * It returns nothing and always delivers the body as a String, whatever T is, whereas xUtils
	 * returns an HttpHandler for the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method.name());
					final int code = conn.getResponseCode();
					if (code >= 300) {
						conn.disconnect();
						post(main, callBack, null, new HttpException(code, "HTTP " + code));
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					conn.disconnect();
					@SuppressWarnings("unchecked")
					T body = (T) out.toString("UTF-8");
					post(main, callBack, new ResponseInfo<T>(body, code), null);
				} catch (Exception e) {
					post(main, callBack, null, new HttpException(0, e.toString()));
				}
			}
		}).start();
	}

	private static <T> void post(Handler main, final RequestCallBack<T> callBack, final ResponseInfo<T> info,
			final HttpException error) {
		main.post(new Runnable() {
			public void run() {
				if (error == null) {
					callBack.onSuccess(info);
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}
}
