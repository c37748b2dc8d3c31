/*
 * Drives the manager screens against StubServer. It covers sign-up by texted code, login with its
 * checks in order and the alert service that login starts. It also covers the alert that notifies
 * only when untaken orders exist, grabbing where only the first manager wins, and a manager's own
 * orders. Each test seeds managers, users and orders in server.business, then idles the looper for
 * background replies before checking toasts, preferences, started intents or server state.
 */
package com.ellevia.airmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevia.airmanager.viewcontroller.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.Business;

/** The managers' side: sign-up, login, new-order alerts, grabbing orders and the manager's orders. */
public class ManagerSideTest extends AppTest {

	/**
	 * Registers the manager on the server with password pw and writes the phone as gjphone in the
	 * WL preferences. Calling it again with another phone switches to that manager.
	 */
	private static Business.Manager manager(String phone) {
		Business.Manager manager = new Business.Manager(phone, "pw", "李管家");
		server.business.managers.put(phone, manager);
		RuntimeEnvironment.getApplication().getSharedPreferences("WL", 0).edit().putString("gjphone", phone).commit();
		return manager;
	}

	@Test
	public void managerSignsUpWithTheTextedCode() {
		GuajiaRegistActivity first = Robolectric.setupActivity(GuajiaRegistActivity.class);
		// The clicks run so that each check fires in turn: no phone, then a phone without a code,
		// then a sent code.
		click(first, "获取验证码");
		assertEquals("电话号码不能为空", toast());
		type(first, R.id.phString, "13900000020");
		click(first, "下一步");
		assertEquals("验证码不能为空", toast());
		click(first, "获取验证码");
		assertEquals("验证码已经发送", toast());
		// The code is read from the SMSSDK log tag, so the test needs no real text message.
		type(first, R.id.yanzhengma, loggedSmsCode());
		click(first, "下一步");
		// The code is checked in the background. peek leaves the started intent queued so that
		// next can still take it and check it.
		waitFor(() -> Shadows.shadowOf(first).peekNextStartedActivity() != null);
		GuanjiaRegist2Activity second = next(first, GuanjiaRegist2Activity.class);
		click(second, "注册");
		assertEquals("姓名不能为空", toast());
		type(second, R.id.guanjia_name, "张师傅");
		type(second, R.id.guanjia_paw, "secret");
		type(second, R.id.guanjia_quyu, "北京东城");
		type(second, R.id.guanjia_cid, "110101199001011234");
		// Opening the agreement must not leave the sign-up screen. The same screen then registers,
		// finishes and stores the name on the server.
		click(second, "《管家协议》");
		next(second, GJXYActivity.class);
		click(second, "注册");
		assertEquals("注册成功", toast());
		assertTrue(second.isFinishing());
		assertEquals("张师傅", server.business.managers.get("13900000020").name);
	}

	@Test
	public void managerLogsInAndStartsTheOrderAlerts() throws Exception {
		Business.Manager manager = manager("13900000021");
		manager.region = "北京海淀";
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("WL", 0);
		// A user login stored here must be cleared by the manager login, as the check below shows.
		preferences.edit().putString("username", "13800000021").commit();
		MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
		// The application's position, whose latitude the manager's server record must take later.
		application.setLongitude(116.3);
		application.setLatitude(39.96123);
		GuanjiaLoginActivity login = Robolectric.setupActivity(GuanjiaLoginActivity.class);
		// Each click meets the next check in order: empty phone, a number that is not a phone,
		// empty password, wrong password and then no network.
		click(login, "登录");
		assertEquals("手机不能为空不能为空", toast());
		type(login, R.id.guanjia_login_name, "12345");
		click(login, "登录");
		assertEquals("不是手机号码", toast());
		type(login, R.id.guanjia_login_name, "13900000021");
		click(login, "登录");
		assertEquals("密码不能为空", toast());
		type(login, R.id.guanjia_login_password, "wrong");
		click(login, "登录");
		assertEquals("手机号或密码错误", toast());
		type(login, R.id.guanjia_login_password, "pw");
		serverUnreachable();
		click(login, "登录");
		assertEquals("网络出现异常", toast());
		// Restarts the server so that the same click can then succeed.
		startServer();
		click(login, "登录");
		assertEquals("登录成功", toast());
		assertEquals("李管家", preferences.getString("gjname", null));
		assertEquals("北京海淀", preferences.getString("gjloc", null));
		assertNull(preferences.getString("username", null));
		// Login must have started CheckOrderService, with the manager's phone as an extra.
		Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CheckOrderService.class.getName(), service.getComponent().getClassName());
		assertEquals("13900000021", service.getStringExtra("phone"));
		// Waits until the server holds this manager with the application's latitude.
		waitFor(() -> manager.lat == 39.96123);
	}

	@Test
	public void newOrderAlertNotifiesOnlyWithAnUntakenOrder() throws Exception {
		manager("13900000022");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears while holding the business object's monitor, so the clear cannot interleave with
		// other code synchronized on it.
		synchronized (server.business) {
			server.business.orders.clear();
		}
		Intent start = new Intent().putExtra("phone", "13900000022");
		ServiceController<CheckOrderService> controller = Robolectric.buildService(CheckOrderService.class, start).create();
		CheckOrderService alert = controller.get();
		// a restart by the system hands the phone back in the intent
		assertEquals(Service.START_REDELIVER_INTENT, alert.onStartCommand(start, 0, 1));
		// Gives the service two seconds of looper time. With no orders on the server it must post
		// nothing in that time.
		long settled = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(0, Shadows.shadowOf(notifications).size());

		// the service asks again until an order comes
		loginUser("13800000022");
		String orderno = order("13800000022", "2301");
		waitFor(() -> Shadows.shadowOf(notifications).size() == 1);
		Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("哇塞，又有订单了", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(QiangDanListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(orderno, ((List<Order>) open.getSerializableExtra("orders")).get(0).getOrderno());
		// Once it has notified, the service stops itself.
		assertTrue(Shadows.shadowOf(alert).isStoppedBySelf());

		// a later alert opens the orders it found, not the first alert's
		order("13800000022", "2401");
		// Clearing the notifications and starting a new instance with start id 2 means the single
		// notification counted next comes from this run. Its intent must list both untaken orders.
		notifications.cancelAll();
		Robolectric.buildService(CheckOrderService.class, start).create().startCommand(0, 2);
		waitFor(() -> Shadows.shadowOf(notifications).size() == 1);
		open = Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(2, ((List<Order>) open.getSerializableExtra("orders")).size());
	}

	@Test
	public void grabbingAnOrderWinsOnlyOnce() throws Exception {
		synchronized (server.business) {
			server.business.orders.clear();
		}
		manager("13900000023");
		QiangDanListActivity none = Robolectric.setupActivity(QiangDanListActivity.class);
		// With no orders, the list screen shows its empty view.
		waitFor(() -> none.findViewById(R.id.no_orders).getVisibility() == View.VISIBLE);

		loginUser("13800000023");
		String orderno = order("13800000023", "2401");
		// A new screen, built after the order exists, so that its load finds the order.
		ActivityController<QiangDanListActivity> controller = Robolectric.buildActivity(QiangDanListActivity.class).setup();
		QiangDanListActivity list = controller.get();
		ListView orders = (ListView) list.findViewById(R.id.allorders);
		waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
		assertEquals("新订单", ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.state)).getText().toString());
		// Clicking row 0 opens the grab screen for that order.
		orders.performItemClick(null, 0, 0);
		QiangDansActivity grab = next(list, QiangDansActivity.class);
		assertEquals("订单号：" + orderno, text(grab, R.id.qd_no));
		click(grab, "抢单");
		assertEquals("恭喜抢单成功！现在可以上门服务了", toast());
		assertEquals("13900000023", server.business.order(orderno).owner);
		// The grab screen finishes with result 222. Handing that result back to the list makes the
		// list open the order's detail.
		Intent won = Shadows.shadowOf(grab).getResultIntent();
		assertEquals(222, Shadows.shadowOf(grab).getResultCode());
		Shadows.shadowOf(list).receiveResult(Shadows.shadowOf(list).getNextStartedActivityForResult().intent, 222, won);
		GJOderDetailActivity detail = next(list, GJOderDetailActivity.class);
		assertEquals("订单号：" + orderno, text(detail, R.id.gjorder_no));

		manager("13900000024");
		// putExtra changes grab's own intent, so this screen reuses the same order with the second
		// manager's phone. That order already has an owner, so this grab must fail.
		QiangDansActivity late = Robolectric.buildActivity(QiangDansActivity.class, grab.getIntent().putExtra("phone", "13900000024")).setup().get();
		click(late, "抢单");
		assertEquals("很遗憾，抢单失败！", toast());

		// leaving while the grab is on its way: the answer still comes, without a crash
		Order another = new Order();
		another.setOrderno(order("13800000023", "2301"));
		// Back is pressed right after the click. The wait shows that the grab's reply still
		// arrives and shows its toast after the screen is gone.
		QiangDansActivity left = Robolectric.buildActivity(QiangDansActivity.class,
				new Intent().putExtra("order", another).putExtra("phone", "13900000024")).setup().get();
		click(left, "抢单");
		left.onBackPressed();
		waitFor(() -> "恭喜抢单成功！现在可以上门服务了".equals(ShadowToast.getTextOfLatestToast()));

		QiangDanListActivity again = Robolectric.setupActivity(QiangDanListActivity.class);
		// Leaving the list must start CheckOrderService again.
		again.onBackPressed();
		Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CheckOrderService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void managersOwnOrdersOpenTheirDetailWithACallButton() throws Exception {
		manager("13900000025");
		GJOrderListActivity empty = Robolectric.setupActivity(GJOrderListActivity.class);
		waitFor(() -> empty.findViewById(R.id.gjddinfo).getVisibility() == View.VISIBLE);

		loginUser("13800000025");
		String orderno = order("13800000025", "2501");
		// Setting the owner directly makes the order this manager's without going through a grab.
		server.business.order(orderno).owner = "13900000025";
		GJOrderListActivity mine = Robolectric.setupActivity(GJOrderListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.gjorderlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		GJOderDetailActivity detail = next(mine, GJOderDetailActivity.class);
		assertEquals("用户电话：13800000025", text(detail, R.id.gjorder_phone));
		click(detail, "拨打电话");
		// The call button must start ACTION_CALL with a tel: URI holding the user's phone.
		Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000025", call.getDataString());
	}
}
