// Stand-in for the app's business back-end (login.do), which can't be had here: real work on
// in-memory state.
package stubs.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The {@code login.do?method=...} methods, answering in the shapes their callers parse. */
public class Business {

	/** Registered users: phone to password. */
	public final Map<String, String> users = new LinkedHashMap<>();
	/** Registered managers by phone: password, name, region, ID number and last position. */
	public final Map<String, Manager> managers = new LinkedHashMap<>();
	/** Orders in the order they were made. */
	public final List<Order> orders = new ArrayList<>();
	/** Coupons in the order they were granted. */
	public final List<Coupon> coupons = new ArrayList<>();
	/** Users' last positions: phone to {longitude, latitude}. */
	public final Map<String, double[]> userPositions = new LinkedHashMap<>();
	/** The service catalogue: rows of cid, linkid, type, price, yyj. */
	final List<String[]> catalogue;

	Business() throws java.io.IOException {
		catalogue = StubServer.data("services.csv");
	}

	/** Enterprise forms (GongYanActivity): type, boilers, smoke volume, temperature, SO2, NOx, dust. */
	public final List<String[]> enterprises = new ArrayList<>();
	/** Feedback, once per user: phone to text. */
	public final Map<String, String> comments = new LinkedHashMap<>();
	/** Merchants signed up: name, legal person, service types, region, managers, phone, picture size. */
	public final List<String[]> merchants = new ArrayList<>();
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
		case "updateUserGps":
			if (empty(q.get("phone"))) {
				return state(false, "手机号不能为空");
			}
			userPositions.put(q.get("phone"), new double[] { number(q.get("longitude")), number(q.get("latitude")) });
			return state(true, "位置已更新");
		case "insertOrderInfo": {
			String[] service = service(q.get("linkid"));
			if (!users.containsKey(q.get("username")) || service == null) {
				return state(false, "下单失败");
			}
			Order order = new Order();
			order.orderno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1);
			order.username = q.get("username");
			order.cid = service[0];
			order.linkid = service[1];
			order.info = service[2];
			order.goodprice = service[3];
			order.yyj = service[4];
			order.created = new Date();
			orders.add(order);
			return k(row("check_state", true, "message", "下单成功", "orderNo", order.orderno));
		}
		case "searchOrderNoByPhone": {
			List<Object> rows = new ArrayList<>();
			for (Order order : orders) {
				if (order.username.equals(q.get("phone"))) {
					rows.add(order.row());
				}
			}
			return k(rows.toArray());
		}
		case "updateOrder": {
			Order order = order(q.get("orderno"));
			if (order == null) {
				return state(false, "订单不存在");
			}
			order.payState = q.get("state");
			if ("success".equals(q.get("state"))) {
				order.paid = true;
			}
			return state(true, "订单已更新");
		}
		case "findCouponByTel": {
			List<Object> rows = new ArrayList<>();
			for (Coupon coupon : coupons) {
				if (coupon.phone.equals(q.get("phone"))) {
					rows.add(row("uid", coupon.uid, "phone", coupon.phone, "state", coupon.state, "coupon", coupon.value));
				}
			}
			return k(rows.toArray());
		}
		case "shareCoupon": {
			String phone = q.get("phone");
			if (!users.containsKey(phone)) {
				return state(false, "用户不存在");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (Coupon coupon : coupons) {
				if (coupon.phone.equals(phone) && new SimpleDateFormat("yyyy-MM-dd").format(coupon.granted).equals(today)) {
					return state(false, "今天已经领取过喜喜券了");
				}
			}
			Coupon coupon = new Coupon();
			coupon.uid = coupons.size() + 1;
			coupon.phone = phone;
			coupon.value = 10;
			coupons.add(coupon);
			return state(true, "分享成功，获得" + coupon.value + "元喜喜券");
		}
		case "comment":
			if (!users.containsKey(q.get("phone")) || empty(q.get("comment"))) {
				return state(false, "提交失败");
			}
			if (comments.containsKey(q.get("phone"))) {
				return state(false, "不能重复提交意见");
			}
			comments.put(q.get("phone"), q.get("comment"));
			return state(true, "提交成功");
		case "updateCoupon":
			for (Coupon coupon : coupons) {
				if (String.valueOf(coupon.uid).equals(q.get("id")) && coupon.phone.equals(q.get("phone")) && coupon.state == 1) {
					coupon.state = 0;
					return state(true, "已使用");
				}
			}
			return state(false, "优惠券不可用");
		case "ownerRegi": {
			String phone = q.get("phone");
			if (empty(phone) || !phone.matches("^1[3458][0-9]{9}$") || empty(q.get("pwd")) || empty(q.get("username"))
					|| empty(q.get("region")) || empty(q.get("cid"))) {
				return state(false, "请填写完整的管家信息");
			}
			if (managers.containsKey(phone)) {
				return state(false, "该手机号已经注册管家");
			}
			Manager manager = new Manager(phone, q.get("pwd"), q.get("username"));
			manager.region = q.get("region");
			manager.idNumber = q.get("cid");
			managers.put(phone, manager);
			return state(true, "注册成功");
		}
		case "ownerLogin": {
			Manager manager = managers.get(q.get("phone"));
			if (manager == null || !manager.password.equals(q.get("pwd"))) {
				return "false";
			}
			return k(row("check_state", true, "src", "", "location", manager.region, "username", manager.name,
					"message", "登录成功"));
		}
		case "updateOwerGps": {
			Manager manager = managers.get(q.get("phone"));
			if (manager == null) {
				return state(false, "管家不存在");
			}
			manager.lng = number(q.get("longitude"));
			manager.lat = number(q.get("latitude"));
			return state(true, "位置已更新");
		}
		case "findContentByCid": {
			List<Object> rows = new ArrayList<>();
			for (String[] service : catalogue) {
				if (service[0].equals(q.get("cid"))) {
					rows.add(row("cid", service[0], "linkid", service[1], "type", service[2], "price", service[3], "yyj", service[4]));
				}
			}
			return k(rows.toArray());
		}
		case "insertInfo": {
			String[] fields = { "type", "count", "avg", "wendu", "so", "no", "fc" };
			String[] form = new String[fields.length];
			for (int i = 0; i < fields.length; i++) {
				form[i] = q.get(fields[i]);
				if (empty(form[i])) {
					return state(false, "请填写完整的企业信息");
				}
			}
			if (!users.containsKey(q.get("username"))) {
				return state(false, "用户不存在");
			}
			enterprises.add(form);
			return state(true, "提交成功");
		}
		case "owner":
			return k(row("count", String.valueOf(managers.size())));
		case "findConditionOrder": {
			List<Object> untaken = new ArrayList<>(), taken = new ArrayList<>();
			for (Order order : orders) {
				if (order.owner == null) {
					untaken.add(order.row());
				} else if (order.owner.equals(q.get("phone"))) {
					taken.add(order.row());
				}
			}
			// a manager with no orders of his own gets no "Y" list: that is how the app reads none
			return json(taken.isEmpty() ? row("N", untaken) : row("N", untaken, "Y", taken));
		}
		case "updateOrderByGps": {
			Order order = order(q.get("orderno"));
			if (order == null || !managers.containsKey(q.get("phone"))) {
				return state(false, "订单不存在");
			}
			if (order.owner != null) {
				return state(false, "订单已经被其他管家抢走了");
			}
			order.owner = q.get("phone");
			return state(true, "抢单成功");
		}
		case "findOwerByNo": {
			Order order = order(q.get("orderno"));
			double lat = number(q.get("latitude")), lng = number(q.get("longitude"));
			String phone = order != null && order.owner != null ? order.owner : nearestManager(lat, lng);
			if (phone == null) {
				return "{}";
			}
			Manager manager = managers.get(phone);
			return json(row("distance", String.format("%.1f", distance(lat, lng, manager.lat, manager.lng)), "ownername",
					manager.name, "phone", manager.phone));
		}
		default:
			return null;
		}
	}

	/**
	 * The multipart merchant sign-up: the first part holds the six fields, comma-separated, in
	 * GB2312; a second part, if any, the picture. Answers "true" once stored.
	 */
	synchronized String merchant(String contentType, byte[] body) throws java.io.UnsupportedEncodingException {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return "false";
		}
		String text = new String(body, "ISO-8859-1");
		String[] parts = text.split("--" + java.util.regex.Pattern.quote(contentType.substring(b + 9)));
		if (parts.length < 2) {
			return "false";
		}
		String first = parts[1];
		String value = first.substring(first.indexOf("\r\n\r\n") + 4).replaceAll("\r\n$", "");
		String[] fields = new String(value.getBytes("ISO-8859-1"), "GB2312").split(",");
		if (fields.length != 6) {
			return "false";
		}
		String picture = parts.length < 4 ? "\r\n" : parts[2].substring(parts[2].indexOf("\r\n\r\n") + 4);
		String[] merchant = Arrays.copyOf(fields, 7);
		merchant[6] = String.valueOf(picture.length() - 2);
		merchants.add(merchant);
		return "true";
	}

	String[] service(String linkid) {
		for (String[] service : catalogue) {
			if (service[1].equals(linkid)) {
				return service;
			}
		}
		return null;
	}

	public Order order(String orderno) {
		for (Order order : orders) {
			if (order.orderno.equals(orderno)) {
				return order;
			}
		}
		return null;
	}

	static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/** One order of a user for a service of the catalogue. */
	public static class Order {
		public String orderno, username, cid, linkid, info, goodprice, yyj, payState;
		public String owner;
		public boolean paid;
		public Date created;

		Map<String, Object> row() {
			return Business.row("orderno", orderno, "phone", username, "username", username, "info", info, "cid", cid,
					"goodprice", goodprice, "count", "1", "ordermoney", goodprice, "orderdate",
					new SimpleDateFormat("yyyy-MM-dd").format(created), "ordertime",
					new SimpleDateFormat("HH:mm:ss").format(created), "payflag", paid ? "1" : "0", "orderflag",
					owner == null ? "0" : "1");
		}
	}

	/** A coupon of a user: state 1 usable, 0 spent. */
	public static class Coupon {
		public int uid, value, state = 1;
		public String phone;
		public Date granted = new Date();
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
