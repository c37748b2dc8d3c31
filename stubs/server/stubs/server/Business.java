// Stand-in for the app's business back-end (login.do), which can't be had here: real work on
// in-memory state.
package stubs.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The {@code login.do?method=...} methods, answering in the shapes their callers parse. */
public class Business {

	/** Registered users: phone to password. */
	public final Map<String, String> users = new LinkedHashMap<>();
	/** Registered managers by phone: password, name, region, ID number and last position. */
	public final Map<String, Manager> managers = new LinkedHashMap<>();
	/** Requests sent through OtherActivity: phone and text. */
	public final List<String[]> requests = new ArrayList<>();

	synchronized String call(String method, Map<String, String> q) {
		if (method == null) {
			return null;
		}
		switch (method) {
		case "check":
			if (!users.containsKey(q.get("phone"))) {
				return state(false, "用户不存在");
			}
			return users.get(q.get("phone")).equals(q.get("pwd")) ? state(true, "登录成功") : state(false, "密码错误");
		case "regi":
			if (empty(q.get("phone")) || empty(q.get("pwd"))) {
				return state(false, "手机号和密码不能为空");
			}
			if (users.containsKey(q.get("phone"))) {
				return state(false, "该手机号已经注册");
			}
			users.put(q.get("phone"), q.get("pwd"));
			return state(true, "注册成功");
		case "other":
			if (!users.containsKey(q.get("phone")) || empty(q.get("comment"))) {
				return state(false, "提交失败");
			}
			requests.add(new String[] { q.get("phone"), q.get("comment") });
			return state(true, "提交成功");
		default:
			return null;
		}
	}

	/** The registered manager nearest the position, or null when there is none. */
	synchronized String nearestManager(double lat, double lng) {
		String best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Manager m : managers.values()) {
			double d = distance(lat, lng, m.lat, m.lng);
			if (d < bestDistance) {
				bestDistance = d;
				best = m.phone;
			}
		}
		return best;
	}

	/** Great-circle distance in kilometres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A registered manager (owner). */
	public static class Manager {
		public String phone, password, name, region, idNumber;
		public double lat, lng;

		public Manager(String phone, String password, String name) {
			this.phone = phone;
			this.password = password;
			this.name = name;
		}
	}

	static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** {"k":[{"check_state":..,"message":..}]}, the answer most screens parse. */
	static String state(boolean ok, String message) {
		return k(row("check_state", ok, "message", message));
	}

	/** {"k":[rows]} */
	static String k(Object... rows) {
		return json(row("k", Arrays.asList(rows)));
	}

	/** A JSON object from name, value pairs. */
	static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	static String json(Object value) {
		return new Gson().toJson(value);
	}
}
