/*
 * Walks the booking flow from each service screen through login, the scan for a manager, the
 * resulting order and the payment screen, against server tables that the tests read and reset.
 * Service screens receive their catalogue rows as a serializable list in the intent, built by the
 * helper below. They pass the chosen row on to the scan screen under "entity". Login state is the
 * static utility.phone, which tests set directly or through loginUser and which is cleared after
 * every test. Some checks wait in real time because the scan and countdown screens progress on
 * their own.
 */
package com.ellevia.airmanager.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ellevia.airmanager.AppTest;
import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.MyApplication;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.util.utility;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubs.server.Business;

/** Booking a home service: the service screens, the scan for a manager, the order and paying it. */
public class BookingTest extends AppTest {

	/** The catalogue rows of a category, as the main screen's menu hands them to a service screen. */
	private static ArrayList<ServiceEntity> services(String... rows) {
		// Each row is split on commas into link id, type, price and the value given to setYyj, in
		// that order, so every row needs at least these four fields.
		ArrayList<ServiceEntity> list = new ArrayList<ServiceEntity>();
		for (String row : rows) {
			String[] f = row.split(",");
			ServiceEntity entity = new ServiceEntity();
			entity.setLinkid(f[0]);
			entity.setType(f[1]);
			entity.setPrice(f[2]);
			entity.setYyj(f[3]);
			list.add(entity);
		}
		return list;
	}

	@After
	public void logout() {
		// utility.phone is static and outlives a test, so it is cleared here to stop one test's
		// login leaking into the next.
		utility.phone = null;
	}

	/** Pays without a login: Login1Activity; its result 999 continues to the scan. */
	private static void loginThenScan(Activity screen, String payButton) {
		click(screen, payButton);
		Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(Login1Activity.class.getName(), login.getComponent().getClassName());
		// The login screen itself never runs. The result is delivered straight to the paying
		// screen, and the empty intent shows the screen needs no data back from the login.
		Shadows.shadowOf(screen).receiveResult(login, 999, new Intent());
		assertEquals(SaomiaoActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newRoomAndNewCarTabsEstimateAndBook() {
		ActivityController<NewRoomCarActivity> controller = Robolectric.buildActivity(NewRoomCarActivity.class, new Intent().putExtra("newroomcar",
				services("2201,新车,1000,100", "2202,新车,1500,150", "2203,新车,2000,200", "2204,新房,50,200"))).setup();
		controller.recreate(); // a rotation rebuilds the tabs
		NewRoomCarActivity screen = controller.get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager1);
		click(screen, "新车");
		// The car tab is page 1 and the room tab page 0, even though the car rows come first in
		// the list handed to the screen.
		assertEquals(1, pager.getCurrentItem());
		click(screen, "新房");
		assertEquals(0, pager.getCurrentItem());
		typeThenDelete(screen, R.id.new_room_dajia_edit, "200", R.id.new_room_totalprice, "300-1000");
		click(screen, "去预约");
		assertEquals(Login1Activity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Setting the static phone directly counts as logged in, so the car booking below goes
		// straight to the scan instead of the login screen.
		utility.phone = "13800000030";
		pager.setCurrentItem(1);
		assertFalse(screen.findViewById(R.id.car_topay).isEnabled());
		// The second car package maps to the second car row, 2202 at 1500, which becomes both the
		// total shown and the link id carried to the scan.
		click(screen, "套餐二");
		assertEquals("1500", text(screen, R.id.car_zongjia));
		View carPay = ((View) screen.findViewById(R.id.car_topay));
		carPay.performClick();
		Intent scan = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(SaomiaoActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("2202", ((ServiceEntity) scan.getSerializableExtra("entity")).getLinkid());
	}

	@Test
	public void serviceScreensPriceAndContinueAfterLogin() {
		CanGuanActivity restaurant = Robolectric.buildActivity(CanGuanActivity.class,
				new Intent().putExtra("canguan", services("2301,餐馆油烟治理,5000,500"))).setup().get();
		// The expected prices match the typed text less its last character, times the row's price.
		// For example, 22 leaves 2, and 2 × 5000 = 10000.
		typeThenDelete(restaurant, R.id.canguan_edit, "22", R.id.canguan_price, "10000");
		type(restaurant, R.id.canguan_edit, "12345678901");
		// 12345678901 × 5000 = 61728394505000, far past the 32-bit int range, so the screen must
		// compute the product in a wider type.
		assertEquals("61728394505000", text(restaurant, R.id.canguan_price));
		type(restaurant, R.id.canguan_edit, "2");
		loginThenScan(restaurant, "去预约");

		ChejianActivity workshop = Robolectric.buildActivity(ChejianActivity.class,
				new Intent().putExtra("chejian", services("2401,车间VOC治理,100,300"))).setup().get();
		typeThenDelete(workshop, R.id.chejian_edit, "300", R.id.chejian_price, "3000");
		type(workshop, R.id.chejian_edit, "30000000");
		// 30000000 × 100 = 3000000000, just over the int limit of 2147483647, checks the same
		// overflow on the workshop screen.
		assertEquals("3000000000", text(workshop, R.id.chejian_price));
		type(workshop, R.id.chejian_edit, "30");
		loginThenScan(workshop, "去预约");

		ShangBanActivity office = Robolectric.buildActivity(ShangBanActivity.class,
				new Intent().putExtra("shangban", services("2501,办公室空气治理,3000,300"))).setup().get();
		typeThenDelete(office, R.id.shangban_dajia_edit, "200", R.id.shangban_totalprice, "300-1000");
		loginThenScan(office, "去预约");

		ArrayList<ServiceEntity> home = services("2101,家居PM2.5治理,1000,100");
		JiaJuActivity jiaju = Robolectric.buildActivity(JiaJuActivity.class, new Intent().putExtra("jiaju", home)).setup().get();
		loginThenScan(jiaju, "立即预约");
		click(jiaju, "了解净化系统");
		XxjhsistemActivity intro = next(jiaju, XxjhsistemActivity.class);
		ViewPager pictures = (ViewPager) intro.findViewById(R.id.xixiviewpager);
		assertEquals(3, pictures.getAdapter().getCount());
		pictures.setCurrentItem(2);
		assertEquals(View.VISIBLE, intro.findViewById(R.id.xixiimageview).getVisibility());
		click(intro, "立即预约");
		// The intro screen passes on the entity it was opened with, so booking from it carries the
		// same link id, 2101.
		assertEquals("2101", ((ServiceEntity) Shadows.shadowOf(intro).getNextStartedActivity().getSerializableExtra("entity")).getLinkid());
	}

	@Test
	public void industryFormIsCheckedStoredAndBooks() throws Exception {
		loginUser("13800000031");
		GongYanActivity form = Robolectric.buildActivity(GongYanActivity.class,
				new Intent().putExtra("gongyan", services("2601,工业烟气治理,10000,1000"))).setup().get();
		click(form, "在线提交");
		assertEquals("请选择企业类型", toast());
		click(form, "选择企业类型");
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.qiyetype_listview);
		// Row index 2 of the type list is picked. The label keeps the tab between its two
		// characters, and the same string is later found in the server's enterprise record.
		types.performItemClick(null, 2, 0);
		assertEquals("化\t工", text(form, R.id.chooseCType));
		String[] messages = { "请填写锅炉数量", "请填写单台锅炉烟气量", "请填写烟气温度", "请填写烟气二氧化硫浓度", "请填写烟气氮氧化物浓度", "请填写烟气风尘浓度" };
		int[] fields = { R.id.g1, R.id.g2, R.id.g3, R.id.g4, R.id.g5, R.id.g6 };
		// Each pass presses submit with one field still empty, checks that field's message, then
		// fills it with i + 1. The messages must therefore appear in field order, g1 to g6.
		for (int i = 0; i < fields.length; i++) {
			click(form, "在线提交");
			assertEquals(messages[i], toast());
			type(form, fields[i], String.valueOf(i + 1));
		}
		// With the server down, booking reports a timeout. The same click after restarting the
		// server succeeds, so a failed upload leaves the filled form usable for a retry.
		serverUnreachable();
		click(form, "预约上门");
		assertEquals("网络连接超时,上传失败", toast());
		startServer();
		click(form, "预约上门");
		assertEquals("提交成功", toast());
		assertEquals("化\t工", server.business.enterprises.get(server.business.enterprises.size() - 1)[0]);
		assertEquals(SaomiaoActivity.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanMakesTheOrderAndToPayShowsItsManagerAndCountdown() throws Exception {
		loginUser("13800000032");
		Business.Manager manager = new Business.Manager("13900000032", "pw", "赵管家");
		// The manager table is emptied and given a single manager, so the name the payment screen
		// later shows is known in advance.
		server.business.managers.clear();
		server.business.managers.put(manager.phone, manager);
		ServiceEntity office = services("2501,办公室空气治理,3000,300").get(0);
		SaomiaoActivity scan = Robolectric.buildActivity(SaomiaoActivity.class, new Intent().putExtra("entity", office)).setup().get();
		waitFor(() -> text(scan, R.id.guanjia_count).endsWith("位管家已经收到您的预约请求,正在分配管家..."));
		waitFor(() -> Shadows.shadowOf(scan).peekNextStartedActivity() != null);
		Intent toPay = Shadows.shadowOf(scan).getNextStartedActivity();
		Business.Order order = server.business.orders.get(server.business.orders.size() - 1);
		assertEquals("13800000032", order.username);
		assertEquals("2501", order.linkid);
		assertEquals(order.orderno, toPay.getStringExtra("orderNo"));
		assertEquals("办公室空气治理", toPay.getStringExtra("ordername"));

		ActivityController<ToPayActivity> controller = Robolectric.buildActivity(ToPayActivity.class, toPay).setup();
		ToPayActivity pay = controller.get();
		// The row "2501,...,3000,300" gives ￥300.00: the payment screen shows the fourth field
		// with two decimals, not the 3000 price.
		assertEquals("￥300.00", text(pay, R.id.jiage_pay));
		assertTrue(text(pay, R.id.today).startsWith("今天周"));
		waitFor(() -> "赵管家".equals(text(pay, R.id.guanjia_name)));
		com.ellevia.airmanager.view.CircleProgress ring = (com.ellevia.airmanager.view.CircleProgress) pay.findViewById(R.id.roundBar1);
		waitFor(() -> ring.getMainProgress() > 1);
		click(pay, "去支付");
		Intent payMain = Shadows.shadowOf(pay).getNextStartedActivity();
		assertEquals(PayMainActivity.class.getName(), payMain.getComponent().getClassName());
		assertEquals("1", payMain.getStringExtra("type"));
		((MyApplication) RuntimeEnvironment.getApplication()).setIsSuccess(1);
		controller.pause().resume();
		assertTrue(pay.isFinishing());
		controller.destroy();

		// a scan cancelled at once makes no order; one that can't reach the server says so
		int orders = server.business.orders.size();
		ActivityController<SaomiaoActivity> cancelled = Robolectric.buildActivity(SaomiaoActivity.class, new Intent().putExtra("entity", office)).setup();
		click(cancelled.get(), "取消");
		cancelled.pause().stop().destroy();
		// Six seconds of real time give the cancelled scan every chance to have placed an order,
		// so an unchanged count shows that cancelling stops it.
		long scanned = System.currentTimeMillis() + 6000;
		waitFor(() -> System.currentTimeMillis() > scanned);
		assertEquals(orders, server.business.orders.size());
		serverUnreachable();
		Robolectric.buildActivity(SaomiaoActivity.class, new Intent().putExtra("entity", office)).setup();
		waitFor(() -> "网络出现异常".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		startServer();

		// minute and second are static and are set before the screen is built. The two-second
		// countdown then ends with the screen finishing and the timer showing 00.
		ToPayActivity.minute = 0;
		ToPayActivity.second = 2;
		ToPayActivity ending = Robolectric.buildActivity(ToPayActivity.class, toPay).setup().get();
		waitFor(() -> ending.isFinishing());
		assertEquals("00", text(ending, R.id.timeer));
	}
}
