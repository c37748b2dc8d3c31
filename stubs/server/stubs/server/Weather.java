// Stand-in for the weather and air-quality data service (a provider that can't be had here): it
// answers from the small station file beside it, choosing the station nearest the request.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The data service's addresses: observations, forecasts, AQI, sensors, tiles and managers. */
public class Weather {

	/** One station of the data file. */
	static class Station {
		String name;
		double lat, lng, aqi, pm25, pm10, so2, no2, o3, co;
		int temp, icon, windSpeed, windDir, humidity;
		String description;
	}

	final List<Station> stations = new ArrayList<>();
	/** The latest reading of each smart-home sensor, by MAC address. */
	public final Map<String, Map<String, Object>> sensors = new LinkedHashMap<>();
	private final Business business;

	Weather(Business business) throws IOException {
		this.business = business;
		for (String[] f : StubServer.data("stations.csv")) {
				Station s = new Station();
				s.name = f[0];
				s.lat = Double.parseDouble(f[1]);
				s.lng = Double.parseDouble(f[2]);
				s.aqi = Double.parseDouble(f[3]);
				s.pm25 = Double.parseDouble(f[4]);
				s.pm10 = Double.parseDouble(f[5]);
				s.so2 = Double.parseDouble(f[6]);
				s.no2 = Double.parseDouble(f[7]);
				s.o3 = Double.parseDouble(f[8]);
				s.co = Double.parseDouble(f[9]);
				s.temp = Integer.parseInt(f[10]);
				s.icon = Integer.parseInt(f[11]);
				s.windSpeed = Integer.parseInt(f[12]);
				s.windDir = Integer.parseInt(f[13]);
				s.humidity = Integer.parseInt(f[14]);
				s.description = f[15];
				stations.add(s);
		}
		for (String[] f : StubServer.data("sensors.csv")) {
			sensors.put(f[0], Business.row("macaddr", f[0], "pm2.5", Double.parseDouble(f[1]), "co2", Double.parseDouble(f[2]),
					"ch2o", Double.parseDouble(f[3]), "voc", Double.parseDouble(f[4]), "temperature",
					Double.parseDouble(f[5]), "humidity", Double.parseDouble(f[6])));
		}
	}

	/** Stations by distance from the request's lat/lng. */
	List<Station> nearest(Map<String, String> q) {
		final double lat = Business.number(q.get("lat")), lng = Business.number(q.get("lng"));
		List<Station> sorted = new ArrayList<>(stations);
		sorted.sort(Comparator.comparingDouble(s -> Business.distance(lat, lng, s.lat, s.lng)));
		return sorted;
	}

	/** The answer for a path, or null when the path is not this service's. */
	StubServer.Answer call(String path, Map<String, String> q) throws IOException {
		if (path.endsWith("/WebManager/callBackSensorData")) {
			Map<String, Object> reading = sensors.get(q.get("macaddr"));
			if (reading != null) {
				reading.put("datetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
				reading.put("sequence", ((Number) reading.getOrDefault("sequence", 0)).intValue() + 1);
			}
			return StubServer.Answer.text(reading == null ? "[]" : "[" + Business.json(reading) + "]");
		}
		if (path.endsWith("/getHorsekeepPhoneNumber")) {
			String phone = business.nearestManager(Business.number(q.get("lat")), Business.number(q.get("lng")));
			return StubServer.Answer.text(phone == null ? "{}" : Business.json(Business.row("phonenumber", phone)));
		}
		if (!q.containsKey("lat")) {
			return null;
		}
		Station s = nearest(q).get(0);
		if (path.endsWith("/DS2/obs/get.xml")) {
			return xml("<observation><obsName>" + s.name + "</obsName><wxIcon>" + s.icon + "</wxIcon><temp>" + s.temp
					+ "</temp><wSpeed>" + s.windSpeed + "</wSpeed><wDir>" + s.windDir + "</wDir><humid>" + s.humidity
					+ "</humid><text>" + s.description + "</text></observation>");
		}
		if (path.endsWith("/DS2/df/get.xml")) {
			int days = q.getOrDefault("day", "1").split(",").length;
			StringBuilder xml = new StringBuilder("<forecasts>");
			Calendar day = Calendar.getInstance();
			for (int i = 0; i < days; i++) {
				String part = "<icon>" + s.icon + "</icon><wDir>" + s.windDir + "</wDir><wSpeed>" + s.windSpeed * 3.6
						+ "</wSpeed><humid>" + s.humidity + "</humid>";
				// Each forecast here is worked out from the nearest station's one current reading
				// rather than predicted. For a station temp of 20, day 0 gives max 24 and min 15,
				// day 1 gives 23 and 16, and day 2 gives 22 and 15.
				xml.append("<forecast><validDate>").append(day.getTimeInMillis() / 1000).append("</validDate><maxTemp>")
						.append(s.temp + 4 - i % 3).append("</maxTemp><minTemp>").append(s.temp - 5 + i % 2)
						.append("</minTemp><day>").append(part).append("</day><night>").append(part)
						.append("</night></forecast>");
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return xml(xml.append("</forecasts>").toString());
		}
		if (path.endsWith("/DS2/hf/get.xml")) {
			StringBuilder xml = new StringBuilder("<forecasts>");
			long hour = System.currentTimeMillis() / 3600000 * 3600;
			for (int i = 0; i < 24; i++) {
				xml.append("<hourlyforecast><dateTime>").append(hour + i * 3600L).append("</dateTime><temp>")
						.append(s.temp + diurnal(i)).append("</temp><humid>").append(s.humidity).append("</humid><wSpeed>")
						.append(s.windSpeed).append("</wSpeed><wDir>").append(s.windDir).append("</wDir><icon>")
						.append(s.icon).append("</icon></hourlyforecast>");
			}
			return xml(xml.append("</forecasts>").toString());
		}
		if (path.endsWith("/AQI/")) {
			if (q.containsKey("c5")) {
				List<Object> list = new ArrayList<>();
				for (Station near : nearest(q).subList(0, Math.min(5, stations.size()))) {
					list.add(aqi(near, new Date(), "yyyyMMddHHmm"));
				}
				return StubServer.Answer.text(Business.json(list));
			}
			if (q.containsKey("t24")) {
				List<Object> list = new ArrayList<>();
				long now = System.currentTimeMillis() / 3600000 * 3600000;
				for (int i = 23; i >= 0; i--) {
					Map<String, Object> reading = aqi(s, new Date(now - i * 3600000L), "yyyy-MM-dd HH:mm");
					reading.put("aqi", Math.max(0, (int) s.aqi + diurnal(i) * 3));
					list.add(reading);
				}
				return StubServer.Answer.text(Business.json(list));
			}
			if (q.containsKey("h24") || q.containsKey("d7")) {
				boolean hourly = q.containsKey("h24");
				List<Integer> values = new ArrayList<>();
				for (int i = 0; i < (hourly ? 24 : 7); i++) {
					values.add(Math.max(0, (int) s.aqi + diurnal(i) * (hourly ? 2 : 5)));
				}
				return StubServer.Answer.text(Business.json(Business.row(hourly ? "HourlyAQI" : "DailyAQI", values)));
			}
			return StubServer.Answer.text(Business.json(aqi(s, new Date(), "yyyyMMddHHmmss")));
		}
		if (path.endsWith("/WebManager/getMinutely")) {
			return StubServer.Answer.text(Business.json(Business.row("minutely", Business.row("description", s.description))));
		}
		if (path.endsWith("/WebManager/getTiles")) {
			java.awt.image.BufferedImage tile = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = tile.getGraphics();
			g.setColor(new java.awt.Color(Math.min(255, 120 + s.temp * 5), 90, Math.max(0, 200 - s.temp * 5)));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(tile, "png", png);
			return new StubServer.Answer(200, "image/png", png.toByteArray());
		}
		return null;
	}

	/** A small swing over the day, from -3 to +3. */
	static int diurnal(int hour) {
		return (int) Math.round(3 * Math.sin(hour * Math.PI / 12));
	}

	static Map<String, Object> aqi(Station s, Date time, String dateFormat) {
		return Business.row("aqi", (int) s.aqi, "type", level((int) s.aqi), "pollutant", "PM2.5", "so2", s.so2, "no2", s.no2,
				"o3_1", s.o3, "o3_8", s.o3, "pm10", s.pm10, "pm2.5", s.pm25, "co", s.co, "datetime",
				new SimpleDateFormat(dateFormat).format(time), "cityname", s.name);
	}

	static String level(int aqi) {
		return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
	}

	static StubServer.Answer xml(String body) {
		// like the provider's, each document carries "class" elements, which the app strips
		body = body.replaceFirst(">", "><class>data</class><class>units</class>");
		return new StubServer.Answer(200, "text/xml; charset=utf-8",
				("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
	}
}
