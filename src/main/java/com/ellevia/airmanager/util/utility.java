/*
 * Static helpers used across the app, grouped by topic. The network helpers block, and they return
 * null or throw rather than report errors. The cache and settings helpers serialize whole objects
 * to private files named by the caller. The air and weather helpers turn readings into bands,
 * icons, texts, compass points and levels through lookup tables. The two trend helpers keep the
 * previous reading in static fields, so their answers depend on call order.
 */
package com.ellevia.airmanager.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ellevia.airmanager.R;
import com.ellevia.airmanager.services.model.aqi;

import org.w3c.dom.Document;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Shared helpers: messages, HTTP, the services' cache, settings, bitmaps, and the air-quality and
 * weather mappings the screens show.
 */
public class utility {

	/** The phone number of the user who logged in with Login1Activity. */
	public static String phone = null;

	/** When the help page was last changed; the settings screen marks it new until it is read. */
	public static Date LastUpdatedHowToUseTime = new Date(1420070400000L);

	/** Short view type names to the classes BaseActivity's reflection loads. */
	public static final HashMap<String, String> ViewTypeConstants = new HashMap<String, String>();

	/** Parameter types of the view methods that UpdateViewAdapter calls by name. */
	public static final HashMap<String, Class<?>[]> FunctionToParameters = new HashMap<String, Class<?>[]>();

	static {
		// Both maps are filled once when the class loads; get returns null for a name not listed
		// here, so any new view type or method has to be added here.
		ViewTypeConstants.put("TextView", "android.widget.TextView");
		ViewTypeConstants.put("ImageView", "android.widget.ImageView");
		ViewTypeConstants.put("LinearLayout", "android.widget.LinearLayout");
		ViewTypeConstants.put("ListView", "android.widget.ListView");
		FunctionToParameters.put("setText", new Class<?>[] { CharSequence.class });
		FunctionToParameters.put("setImageResource", new Class<?>[] { int.class });
		FunctionToParameters.put("setBackgroundResource", new Class<?>[] { int.class });
		FunctionToParameters.put("setVisibility", new Class<?>[] { int.class });
	}

	/** Shows a short message; safe to call from any thread. */
	public static void showText(final Context context, final String text) {
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		// A Toast must be shown from a looper thread, so on the main thread it shows at once and
		// elsewhere it is posted to the main looper and shows later; a null context is ignored.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/** Opens the address and answers its body as a stream, or null when it can't be had. */
	public static InputStream GetStreamFromUrl(String url, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Only status 200 returns a stream; any other status or any exception gives null. The
			// caller owns the returned stream and must close it.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return conn.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	public static String ReadStreamToUTF8Text(InputStream in) throws Exception {
		// Buffers the whole body in memory and closes the input even when a read fails, then
		// decodes the bytes as UTF-8.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	public static String XMLtoStr(Document document) throws Exception {
		StringWriter writer = new StringWriter();
		// An identity transformer copies the DOM unchanged into text.
		TransformerFactory.newInstance().newTransformer()
				.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/** Caches a service's data in a private file named after the service. */
	public static void SerializeDataForClass(Context context, Object data, String name) {
		try {
			// MODE_PRIVATE replaces any earlier file of that name, so each call keeps only the
			// latest data.
			ObjectOutputStream out = new ObjectOutputStream(
					context.openFileOutput(name, Context.MODE_PRIVATE));
			try {
				out.writeObject(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// A failed write deletes the partial file, so a later DeserializeDataForClass finds
			// nothing and returns null instead of reading broken data.
			context.deleteFile(name);
		}
	}

	/** The cached data of the service, or null when there is none of that class. */
	public static <T> T DeserializeDataForClass(Context context, Class<T> type, String name) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
			try {
				Object data = in.readObject();
				// A stored null or an object of another class also gives null, as does a missing
				// or unreadable file.
				return type.isInstance(data) ? type.cast(data) : null;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static final String CONFIG_NAME = "config";

	/**
	 * Returns null until WriteConfig has succeeded once, so callers need a default.
	 */
	public static configmodel ReadConfig(Context context) {
		return DeserializeDataForClass(context, configmodel.class, CONFIG_NAME);
	}

	public static void WriteConfig(Context context, configmodel config) {
		SerializeDataForClass(context, config, CONFIG_NAME);
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
	}

	public static Bitmap loadBitmapFromStream(InputStream in) {
		return in == null ? null : BitmapFactory.decodeStream(in);
	}

	public static void OpenBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-activity context, such as the application, start the browser; if no
		// app can handle the address, startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean IsEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** A non-negative value without a trailing ".0"; a negative one (missing) as "-". */
	public static String SetValue(float value) {
		if (value < 0) {
			return "-";
		}
		// 25.0 gives "25", 25.5 gives "25.5" and -1 gives "-".
		return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
	}

	// ---- air quality: the public AQI bands 0-50, 51-100, 101-150, 151-200, 201-300, >300 ----

	private static int AirBand(float value) {
		// Upper bounds are inclusive, so 50 is band 0 and 50.5 is band 1; the result indexes the
		// six tables below, which must keep six entries in this order.
		if (value <= 50) return 0;
		if (value <= 100) return 1;
		if (value <= 150) return 2;
		if (value <= 200) return 3;
		if (value <= 300) return 4;
		return 5;
	}

	private static final int[] AIR_LEVEL = { R.drawable.title_you, R.drawable.title_liang,
			R.drawable.title_qingduwuran, R.drawable.title_middlewuran, R.drawable.title_zhongduwuran,
			R.drawable.title_yanzhongwuran };
	private static final int[] AIR_LEVEL_SQUARE = { R.drawable.title_you_square,
			R.drawable.title_liang_square, R.drawable.title_qingduwuran_square,
			R.drawable.title_middlewuran_square, R.drawable.title_zhongduwuran_square,
			R.drawable.title_yanzhongwuran_square };
	private static final String[] AIR_LEVEL_TEXT = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };
	private static final String[] AIR_TIP = { "空气很好，可以外出活动", "空气尚可，极少数敏感人群应减少户外活动",
			"敏感人群应减少长时间、高强度的户外活动", "应减少户外活动，外出请戴口罩",
			"应避免户外活动，外出请戴口罩", "应留在室内，停止户外活动" };
	private static final String[] HOME_AIR_TIP = { "室内空气很好", "室内空气尚可，可适当开窗通风",
			"室内空气轻度污染，建议开启净化器", "室内空气中度污染，请开启净化器并关闭门窗",
			"室内空气重度污染，请持续净化并减少活动", "室内空气严重污染，请立即净化" };

	public static int GetAirLevel(float value) {
		return AIR_LEVEL[AirBand(value)];
	}

	public static int GetAirLevelForSquare(float value) {
		return AIR_LEVEL_SQUARE[AirBand(value)];
	}

	public static String GetAirLevelText(float value) {
		return AIR_LEVEL_TEXT[AirBand(value)];
	}

	public static String GetAirTipInfo(float value) {
		return AIR_TIP[AirBand(value)];
	}

	public static String GetHomeAirTipInfo(float value) {
		return HOME_AIR_TIP[AirBand(value)];
	}

	// 24-hour concentration breakpoints of each pollutant for the index values 0..500 (HJ 633).
	private static final int[] IAQI = { 0, 50, 100, 150, 200, 300, 400, 500 };
	private static final String[] POLLUTANT = { "PM2.5", "PM10", "SO2", "NO2", "O3", "CO" };
	private static final float[][] BREAKPOINT = { { 0, 35, 75, 115, 150, 250, 350, 500 },
			{ 0, 50, 150, 250, 350, 420, 500, 600 }, { 0, 50, 150, 475, 800, 1600, 2100, 2620 },
			{ 0, 40, 80, 180, 280, 565, 750, 940 }, { 0, 160, 200, 300, 400, 800, 1000, 1200 },
			{ 0, 2, 4, 14, 24, 36, 48, 60 } };

	/** The pollutant whose sub-index is highest: "PM2.5", "PM10", "SO2", "NO2", "O3" or "CO". */
	public static String GetTopWasteAirIndexName(aqi data) {
		// The order of values must match POLLUTANT and the rows of BREAKPOINT; ozone uses the o3_1
		// field.
		float[] values = { data.pm2_5, data.pm10, data.so2, data.no2, data.o3_1, data.co };
		String top = POLLUTANT[0];
		float topIndex = -1;
		for (int p = 0; p < values.length; p++) {
			float[] bp = BREAKPOINT[p];
			// Starts at the top index, 500, so a value above a pollutant's last breakpoint counts
			// as 500.
			float index = IAQI[IAQI.length - 1];
			for (int k = 1; k < bp.length; k++) {
				if (values[p] <= bp[k]) {
					// Interpolates linearly inside the segment: a PM2.5 of 55 falls between 35 and
					// 75, giving 50 + 50 × (55 − 35) / 40 = 75.
					index = IAQI[k - 1] + (IAQI[k] - IAQI[k - 1]) * (values[p] - bp[k - 1]) / (bp[k] - bp[k - 1]);
					break;
				}
			}
			// A strict > keeps the earlier pollutant in POLLUTANT order when two indexes tie.
			if (index > topIndex) {
				topIndex = index;
				top = POLLUTANT[p];
			}
		}
		return top;
	}

	// ---- weather ----

	/** The weather icon of a weather code 0-47 (and 44: not available). */
	public static int GetNumberToWeatherIconID(int code) {
		// Codes not listed here, such as 23 to 25, 31, 32, 36, 44 or anything outside 0 to 47,
		// fall to the sunny icon.
		switch (code) {
		case 0: case 1: case 2: case 3: case 4: case 37: case 38: case 47:
			return R.drawable.thunderstorm;
		case 5: case 7: return R.drawable.rain_snow;
		case 6: case 17: case 35: return R.drawable.rain_hail;
		case 8: case 9: case 10: case 11: return R.drawable.rain;
		case 12: case 40: return R.drawable.heavy_rain;
		case 13: case 14: return R.drawable.flurries;
		case 15: case 16: case 18: case 42: case 46: return R.drawable.snow;
		case 41: case 43: return R.drawable.heavy_snow;
		case 19: case 21: case 22: return R.drawable.haze;
		case 20: return R.drawable.fog;
		case 26: return R.drawable.cloudy;
		case 27: return R.drawable.mostly_cloudy_night;
		case 28: return R.drawable.mostly_cloudy;
		case 29: case 30: return R.drawable.partly_cloudy;
		case 33: case 34: return R.drawable.mostly_sunny;
		case 39: return R.drawable.scattered_showers_sun;
		case 45: return R.drawable.scattered_showers;
		default: return R.drawable.sunny;
		}
	}

	/**
	 * Groups the codes like the icon table, except that 27 and 28 share "多云" and 39 and 45 share
	 * "阵雨"; unlisted codes give "晴".
	 */
	public static String GetNumberToWeatherText(int code) {
		switch (code) {
		case 0: case 1: case 2: case 3: case 4: case 37: case 38: case 47: return "雷阵雨";
		case 5: case 7: return "雨夹雪";
		case 6: case 17: case 35: return "冰雹";
		case 8: case 9: case 10: case 11: return "小雨";
		case 12: case 40: return "大雨";
		case 13: case 14: return "小雪";
		case 15: case 16: case 18: case 42: case 46: return "雪";
		case 41: case 43: return "大雪";
		case 19: case 21: case 22: return "霾";
		case 20: return "雾";
		case 26: return "阴";
		case 27: case 28: return "多云";
		case 29: case 30: return "少云";
		case 33: case 34: return "晴间多云";
		case 39: case 45: return "阵雨";
		default: return "晴";
		}
	}

	private static final String[] WIND_DIRECTION = { "北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风" };

	/** The compass point (of 8) that a direction in degrees falls in. */
	public static String GetWindStrFromWindDirection(int degrees) {
		// The angle is normalised to 0..359 and shifted by 22.5 so that each point covers 45
		// degrees centred on itself, then divided by 45. 350 gives 8, which wraps to 0, 北风; -90
		// becomes 270 and gives 6, 西风.
		return WIND_DIRECTION[(int) Math.floor(((degrees % 360 + 360) % 360 + 22.5) / 45) % 8];
	}

	public static String GetrealWindStrFromWindDirection(int degrees) {
		// Gives exactly the same result as GetWindStrFromWindDirection.
		return GetWindStrFromWindDirection(degrees);
	}

	/**
	 * Lower speed bounds of levels 1 to 12 in ascending order; the loop depends on that order.
	 */
	private static final float[] BEAUFORT = { 0.3f, 1.6f, 3.4f, 5.5f, 8.0f, 10.8f, 13.9f, 17.2f,
			20.8f, 24.5f, 28.5f, 32.7f };

	/** The Beaufort level of a wind speed in m/s. */
	public static String GetWindLevelFromWindSpeed(float speed) {
		int level = 0;
		// Counts the bounds reached: 5.0 passes 0.3, 1.6 and 3.4 and stops at 5.5, giving "3";
		// 32.7 and above give "12", and negative speeds give "0".
		while (level < BEAUFORT.length && speed >= BEAUFORT[level]) {
			level++;
		}
		return String.valueOf(level);
	}

	/**
	 * Previous readings shared by all callers; they are null before the first call, so the first
	 * arrow is always up.
	 */
	private static Integer lastTemperature = null;
	private static Integer lastWindSpeed = null;

	/** Up or down arrow: the temperature against the previous live reading. */
	public static int GetRealWeatherChange(int temperature) {
		// An equal or higher reading gives the up arrow, and the reading is stored only after the
		// comparison.
		int arrow = lastTemperature != null && temperature < lastTemperature ? R.drawable.circle_down : R.drawable.circle_up;
		lastTemperature = temperature;
		return arrow;
	}

	/** Up or down arrow: the wind speed against the previous live reading. */
	public static int GetRealWindChange(int speed) {
		int arrow = lastWindSpeed != null && speed < lastWindSpeed ? R.drawable.circle_down : R.drawable.circle_up;
		lastWindSpeed = speed;
		return arrow;
	}

	private static final String[] WEEK_DAY = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** The name of a Calendar.DAY_OF_WEEK (1 = Sunday). */
	public static String GetWeekDayFromNumber(int day) {
		// Shifts 1..7 onto 0..6, so 1 gives 周日 and 7 gives 13 % 7 = 6, 周六.
		return WEEK_DAY[(day + 6) % 7];
	}
}
