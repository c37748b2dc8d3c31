/*
 * Runs the pure helpers behind the air, weather and account screens under Robolectric, feeding
 * each one edge values and checking the exact text, resource id or object that comes back. Only
 * the cache test touches shared state: it writes one record into the application's storage, then
 * reads it back under a different class and under a different key.
 */
package com.ellevia.airmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.services.crypto.CryptoCMA;
import com.ellevia.airmanager.services.model.aqi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The rules the air, weather and account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

	@Test
	public void airLevelsFollowThePublicBandsAtTheirEdges() {
		// Each band's upper edge is paired with the first value past it. For example, 100 still
		// gives the second text and 101 gives the third, so moving any edge by one fails here.
		float[] edges = { 50, 51, 100, 101, 150, 151, 200, 201, 300, 301 };
		String[] texts = { "优", "良", "良", "轻度污染", "轻度污染", "中度污染", "中度污染", "重度污染", "重度污染", "严重污染" };
		for (int i = 0; i < edges.length; i++) {
			assertEquals(String.valueOf(edges[i]), texts[i], utility.GetAirLevelText(edges[i]));
		}
		assertEquals(R.drawable.title_you_square, utility.GetAirLevelForSquare(0));
		assertEquals(R.drawable.title_yanzhongwuran, utility.GetAirLevel(500));
	}

	@Test
	public void theTopPollutantIsTheOneWithTheHighestSubIndex() {
		aqi reading = new aqi();
		reading.pm2_5 = 40;
		reading.pm10 = 200;
		reading.no2 = 30;
		assertEquals("PM10", utility.GetTopWasteAirIndexName(reading));
		// The same reading is reused, so only ozone changes between the two checks; the answer
		// switches, which shows the name is worked out anew from the current fields on every call.
		reading.o3_1 = 350;
		assertEquals("O3", utility.GetTopWasteAirIndexName(reading));
	}

	@Test
	public void windAndWeekDayNames() {
		assertEquals("北风", utility.GetWindStrFromWindDirection(350));
		assertEquals("东北风", utility.GetWindStrFromWindDirection(45));
		// A negative angle still gets a direction name, northwest for -45, so angles below zero
		// must wrap round rather than fall outside the lookup.
		assertEquals("西北风", utility.GetWindStrFromWindDirection(-45));
		assertEquals("0", utility.GetWindLevelFromWindSpeed(0.2f));
		assertEquals("3", utility.GetWindLevelFromWindSpeed(3.4f));
		// 40 lies past every lower level and still yields the top level, 12, rather than failing
		// or going higher.
		assertEquals("12", utility.GetWindLevelFromWindSpeed(40));
		assertEquals("周日", utility.GetWeekDayFromNumber(Calendar.SUNDAY));
		assertEquals("周六", utility.GetWeekDayFromNumber(Calendar.SATURDAY));
		assertEquals("-", utility.SetValue(-1));
		// Whole floats print without a decimal part (3f gives "3"), fractions keep theirs, and -1
		// prints a dash instead of a number.
		assertEquals("3", utility.SetValue(3f));
		assertEquals("2.5", utility.SetValue(2.5f));
	}

	@Test
	public void mobileNumbersAndEmails() {
		assertTrue(CheckStringUtils.isMobile("13812345678"));
		assertFalse(CheckStringUtils.isMobile("12812345678"));
		// Ten digits fail even with a valid leading pair, so the length is checked as well as the
		// prefix.
		assertFalse(CheckStringUtils.isMobile("1381234567"));
		assertTrue(utility.IsEmail("a.b@mail.example"));
		assertFalse(utility.IsEmail("a.b@mail"));
	}

	@Test
	public void requestsAreSignedWithHmacSha1() {
		// RFC 2202 test case 2, in Base64 and URL-encoded
		assertEquals("7%2FzfauXrL6LSdBbV8YTfnCWafHk%3D", CryptoCMA.sign("what do ya want for nothing?", "Jefe"));
	}

	@Test
	public void theCacheGivesBackOnlyItsOwnClass() {
		aqi reading = new aqi();
		reading.aqi = 42;
		utility.SerializeDataForClass(RuntimeEnvironment.getApplication(), reading, "RealTimeAQI");
		assertEquals(42, utility.DeserializeDataForClass(RuntimeEnvironment.getApplication(), aqi.class, "RealTimeAQI").aqi, 0);
		// The record stored under this key is still there, yet asking for it as another class
		// gives null rather than a cast failure.
		assertNull(utility.DeserializeDataForClass(RuntimeEnvironment.getApplication(), configmodel.class, "RealTimeAQI"));
		assertNull(utility.DeserializeDataForClass(RuntimeEnvironment.getApplication(), aqi.class, "Missing"));
	}
}
