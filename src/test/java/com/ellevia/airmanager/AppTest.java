/*
 * Base class for the Robolectric screen tests. Before each test it assigns the StubServer that the
 * app's HTTP calls reach. Its helpers seed that server and the app's preferences, and drive
 * screens by typing, deleting and clicking on visible text. They wait for background replies by
 * idling the main looper. The proxy property, the static server field and the toast log last
 * across tests, so reading a toast clears it, and a test that cuts the network calls startServer
 * again before it expects success.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Runs the app under Robolectric against the stand-in server, started once per JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Assigned by startServer. Tests use its business data to seed users, orders and coupons, and
	 * to check what the app sent.
	 */
	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	/** Points the app's HTTP at a closed port, as when its servers can't be reached, until the next test. */
	protected static void serverUnreachable() {
		// This is a JVM-wide system property, so it stays in force for every later connection that
		// honours proxy properties, in this test and later ones, until something sets it again.
		System.setProperty("http.proxyPort", "1");
	}

	/** Idles the main looper until the condition holds, for ten seconds at the most. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		// The condition is checked before any idling, so a condition that already holds returns at
		// once. The deadline is checked only after a failed check.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			// Runs the main-looper work that is due within 50 ms, then yields so that threads
			// doing HTTP can post their answers.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.yield();
		}
	}

	/** Waits for a toast and answers its text. */
	protected static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Clearing the latest toast makes the next call wait for a new toast instead of answering
		// the same text again.
		ShadowToast.reset();
		return text;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Sets the device's last known position, or takes it away with null. */
	protected static void locate(Double lat, Double lng) {
		Location fix = null;
		// Null clears the position. A non-null lat also needs a non-null lng, or unboxing it
		// throws.
		if (lat != null) {
			fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lng);
			fix.setTime(System.currentTimeMillis());
		}
		LocationManager device = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(device).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
	}

	/** The verification code the SMSSDK stand-in logged last. */
	protected static String loggedSmsCode() {
		java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogsForTag("SMSSDK");
		// Takes the newest entry for the tag and answers the text after its last space; a message
		// ending " 4821" gives "4821". With no entries, get(-1) throws.
		String message = logs.get(logs.size() - 1).msg;
		return message.substring(message.lastIndexOf(' ') + 1);
	}

	/** Logs the user in as Login1Activity does: the phone is kept in the WL preferences. */
	protected static void loginUser(String phone) {
		server.business.users.put(phone, "pw");
		RuntimeEnvironment.getApplication().getSharedPreferences("WL", 0).edit().putString("username", phone).commit();
	}

	/** Makes an order on the back-end for the user and the service, answering its number. */
	protected static String order(String phone, String linkid) throws Exception {
		String answer = com.ellevia.airmanager.util.FileUtils.readhttpFile(
				"http://api.example/app/login.do?method=insertOrderInfo&username=" + phone + "&linkid=" + linkid);
		// Reads orderNo from the first object in the answer's k array.
		return new org.json.JSONObject(answer).getJSONArray("k").getJSONObject(0).getString("orderNo");
	}

	/** The activity the screen started last, built from that intent and set up. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each start can be taken
		// only once. Callers that must first wait for a start use peekNextStartedActivity.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
		}
		// setup runs create, start, post-create and resume, so the screen is ready for clicks.
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Deletes the field's last character, as the delete key does. */
	protected static void backspace(Activity activity, int id) {
		android.text.Editable text = ((EditText) activity.findViewById(id)).getText();
		// The field must hold at least one character, because on empty text delete(-1, 0) throws.
		text.delete(text.length() - 1, text.length());
	}

	/** Types the digits and deletes the last: the price is worked out again and stays shown. */
	protected static void typeThenDelete(Activity screen, int field, String digits, int price, String shown) {
		type(screen, field, digits);
		backspace(screen, field);
		// For example, with the restaurant screen and digits 31, the field is left holding 3 and
		// must still show 15000.
		org.junit.Assert.assertEquals(shown, text(screen, price));
		org.junit.Assert.assertEquals(View.VISIBLE, screen.findViewById(price).getVisibility());
	}

	/** Clicks the view that shows this text, as a user would. */
	protected static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		// contentEquals compares only the characters, so styled text matches too. Only TextView
		// and its subclasses, such as Button, can be found.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		// The search is depth-first in child order, so the first matching view wins when several
		// show the same text.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
