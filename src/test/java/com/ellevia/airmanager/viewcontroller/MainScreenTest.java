/*
 * Checks the main screen, the smart-home monitor, GpsService timing, the daily forecast row and
 * the chart drawing under Robolectric. The first test puts a manager on the test server and a
 * location fix on the device, then waits for each view to fill from answers that arrive later. It
 * then starts a second main screen with no fix, which must still show what the first one loaded.
 * The helpers hasBitmap, drawn and assertClockStopped read pixels and view text, and the chart
 * test needs native graphics so that pixels are really drawn.
 */
package com.ellevia.airmanager.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevia.airmanager.AppTest;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.adapter.DayAilyAQI;
import com.ellevia.airmanager.adapter.FutureDayAdapter;
import com.ellevia.airmanager.gps.GpsInformation;
import com.ellevia.airmanager.gps.GpsService;
import com.ellevia.airmanager.graphics.ForeastData;
import com.ellevia.airmanager.graphics.HistoryData;
import com.ellevia.airmanager.graphics.PinIcon;
import com.ellevia.airmanager.graphics.TwentyFourForeastChart;
import com.ellevia.airmanager.graphics.TwentyFourHistoryChart;
import com.ellevia.airmanager.services.model.dayforecast;
import com.ellevia.airmanager.services.model.daynight;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.Business;

/** The main screen's live data, the smart-home monitor and the charts. */
public class MainScreenTest extends AppTest {

	/**
	 * True only for a BitmapDrawable whose bitmap is wider than 100 pixels, so an empty view, a
	 * drawable of another type or a narrow bitmap all fail.
	 */
	private static boolean hasBitmap(MainActivity main, int id) {
		return ((ImageView) main.findViewById(id)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap().getWidth() > 100;
	}

	@Test
	public void startShowsLiveDataThenTheCacheWithoutAFix() {
		// The manager's phone is what the main screen is later expected to show in
		// main_map_telephone.
		Business.Manager manager = new Business.Manager("13900000001", "pw", "王管家");
		manager.lat = 39.9;
		manager.lng = 116.4;
		server.business.managers.put(manager.phone, manager);
		locate(39.93, 116.42);
		// It is set before the activity is set up, since the later check that the page's first
		// child sits at scrollY 0 depends on the state the screen starts in.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone starts in touch mode
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Each value arrives asynchronously, so every group of asserts first waits for one value
		// from the same answer.
		waitFor(() -> "118".equals(text(main, R.id.main_map_circle_aqicon)));
		assertEquals("轻度污染", text(main, R.id.main_airpage_aqiType));
		waitFor(() -> "6".equals(text(main, R.id.main_rt_temp)) && !text(main, R.id.weather_data).isEmpty());
		assertEquals("未来两小时不会下雨", text(main, R.id.weather_data));
		assertEquals("东北风", text(main, R.id.main_real_windDirection));
		waitFor(() -> "北京东城".equals(text(main, R.id.main_airpage_air_place1)));
		assertEquals("北京海淀", text(main, R.id.main_airpage_air_place2));
		waitFor(() -> ((ListView) main.findViewById(R.id.future_listview)).getAdapter() != null
				&& ((ListView) main.findViewById(R.id.future_day_listview)).getAdapter() != null);
		// The first list holds 24 hourly rows and the second holds 5 daily rows.
		assertEquals(24, ((ListView) main.findViewById(R.id.future_listview)).getAdapter().getCount());
		assertEquals(5, ((ListView) main.findViewById(R.id.future_day_listview)).getAdapter().getCount());
		assertEquals(0, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getScrollY());
		waitFor(() -> "13900000001".equals(text(main, R.id.main_map_telephone)));
		assertTrue(hasBitmap(main, R.id.foreastImageView));
		assertTrue(hasBitmap(main, R.id.ImageView01));
		// The weather icon is only accepted once it is a bitmap exactly 64 pixels wide.
		waitFor(() -> ((ImageView) main.findViewById(R.id.imgbtn_weather_image)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imgbtn_weather_image)).getDrawable()).getBitmap().getWidth() == 64);

		// With no fix, the second screen can only show the AQI, the manager phone and the place
		// from what the first run left behind.
		locate(null, null);
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> "118".equals(text(again, R.id.main_map_circle_aqicon)));
		waitFor(() -> "13900000001".equals(text(again, R.id.main_map_telephone)));
		assertEquals("北京东城", text(again, R.id.main_airpage_air_place1));
	}

	@Test
	public void smartHomeMonitorFillsBothPanelsAndBackStopsIt() {
		SmartHomeFurnishingControlActivity monitor = Robolectric.setupActivity(SmartHomeFurnishingControlActivity.class);
		// Both panels must fill: 42 in the first and 128 in the second, each with its own category
		// text.
		waitFor(() -> "42".equals(text(monitor, R.id.smart_monitor_pm2_5)) && "128".equals(text(monitor, R.id.smart_monitor_pm2_52)));
		assertEquals("优", text(monitor, R.id.smart_monitor_aqiType));
		assertEquals("轻度污染", text(monitor, R.id.smart_monitor_aqiType2));
		assertEquals("23℃", text(monitor, R.id.smart_monitor_temperature));
		waitFor(() -> !text(monitor, R.id.smart_monitor_aqipublishtime).isEmpty());
		// A publish time that changes while we wait shows that the clock is running before back is
		// pressed.
		String before = text(monitor, R.id.smart_monitor_aqipublishtime);
		waitFor(() -> !before.equals(text(monitor, R.id.smart_monitor_aqipublishtime)));
		// onKeyDown is called directly, so this tests the activity's own handling of back.
		monitor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(monitor.isFinishing());
		assertClockStopped(monitor);

		// destroyed by the system, not through back
		ActivityController<SmartHomeFurnishingControlActivity> rotated = Robolectric.buildActivity(SmartHomeFurnishingControlActivity.class).setup();
		waitFor(() -> !text(rotated.get(), R.id.smart_monitor_aqipublishtime).isEmpty());
		// The activity goes through pause, stop and destroy without back, so stopping the clock
		// must not depend on the back-key path.
		rotated.pause().stop().destroy();
		assertClockStopped(rotated.get());
	}

	/**
	 * Waits 1.5 s of real time so a pending update can land, samples the text, waits another 1.5 s
	 * and requires no change. A clock that updates more often than every 1.5 s would fail this.
	 */
	private static void assertClockStopped(SmartHomeFurnishingControlActivity monitor) {
		long settled = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > settled);
		String stopped = text(monitor, R.id.smart_monitor_aqipublishtime);
		long later = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(stopped, text(monitor, R.id.smart_monitor_aqipublishtime));
	}

	@Test
	public void aRepeatedLocationRequestWaitsItsOwnTwelveSeconds() {
		locate(null, null);
		GpsService gps = new GpsService(Robolectric.setupActivity(android.app.Activity.class));
		List<GpsInformation> answers = new ArrayList<GpsInformation>();
		gps.setLocationCallBack(answers::add);
		gps.GetAsyncLocation();
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		gps.GetAsyncLocation();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(0, answers.size());
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		assertEquals(1, answers.size());
	}

	@Test
	public void dayForecastRowShowsTheDaysWeather() {
		// Built without setup, the activity only serves as a context for the adapter.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		dayforecast day = new dayforecast();
		day.day = new daynight();
		day.day.icon = 12;
		day.night = new daynight();
		day.night.icon = 13;
		DayAilyAQI aqi = new DayAilyAQI();
		aqi.setDailyAQI(80);
		ListView list = new ListView(main);
		// The day icon is 12 and the night icon is 13. The row must read 大雨, and day.day.icon must
		// still be 12 afterwards, so the adapter must not change the model it shows.
		View row = new FutureDayAdapter(main, Collections.singletonList(day), Collections.singletonList(aqi)).getView(0, null, list);
		assertEquals("大雨", ((TextView) row.findViewById(R.id.main_future_hours_weatherText)).getText().toString());
		assertEquals(12, day.day.icon);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chartsAndPinDrawTheirData() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		List<ForeastData> forecast = new ArrayList<ForeastData>();
		List<HistoryData> history = new ArrayList<HistoryData>();
		for (int hour = 0; hour < 24; hour++) {
			ForeastData f = new ForeastData();
			f.Hour = hour;
			// Forecast values cycle 10 to 14 and history runs 50 to 73, so both charts have a
			// range to plot.
			f.DataValue = 10 + hour % 5;
			forecast.add(f);
			HistoryData h = new HistoryData();
			h.Hour = hour;
			h.DataValue = 50 + hour;
			history.add(h);
		}
		Bitmap chart = new TwentyFourForeastChart(main, 2400, 400).updateCanvas(forecast);
		assertEquals(2400, chart.getWidth());
		assertTrue(drawn(chart));
		assertTrue(drawn(new TwentyFourHistoryChart(2400, 400).updateCanvas(history)));
		for (HistoryData h : history) {
			h.DataValue = 60;
		}
		// a flat day still draws its guide lines, here the first one's middle
		assertTrue(new TwentyFourHistoryChart(2400, 400).updateCanvas(history).getPixel(50, 200) != 0);
		// The second check crops off the left 35 columns, so the pin must also draw pixels to the
		// right of x = 35.
		Bitmap pin = PinIcon.generatePinBitmap(main, 88);
		assertNotNull(pin);
		assertTrue(drawn(pin));
		assertTrue(drawn(Bitmap.createBitmap(pin, 35, 0, pin.getWidth() - 35, pin.getHeight())));
	}

	/**
	 * Returns true at the first pixel whose ARGB is non-zero, scanning column by column, and false
	 * for a fully transparent bitmap. That is up to 960,000 getPixel calls for a 2400 by 400
	 * chart.
	 */
	private static boolean drawn(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}
}
