// Stand-in for SMSSDK (an SMS verification service that can't be had here): only the members the
// app calls. It makes a code per phone, logs it instead of texting it, and accepts only that code.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
	public static final int RESULT_COMPLETE = 1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** Makes a new code for the phone and "texts" it to the log. */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		notify(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	/** Completes only with the code last made for the phone; anything else is an error. */
	public static void submitVerificationCode(String country, String phone, String code) {
		String expected;
		synchronized (SMSSDK.class) {
			expected = codes.get(country + phone);
		}
		if (expected != null && expected.equals(code)) {
			notify(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			notify(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code is wrong"));
		}
	}

	private static void notify(final int event, final int result, final Object data) {
		final List<EventHandler> targets;
		synchronized (SMSSDK.class) {
			targets = new ArrayList<EventHandler>(handlers);
		}
		new Thread(new Runnable() {
			public void run() {
				for (EventHandler handler : targets) {
					handler.afterEvent(event, result, data);
				}
			}
		}).start();
	}
}
