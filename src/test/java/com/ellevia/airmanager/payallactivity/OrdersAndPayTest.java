/*
 * Covers the user side against StubServer: sign-up by texted code, the order lists and the price
 * screen each order opens, and how each price screen builds its amount. It also covers payment
 * through PayMainActivity and WXPayEntryActivity. Price screens are built from an Order in the
 * entity extra. Payment tests seed an order and a coupon worth 10, then check the toast or result
 * dialog together with the order's paid state, its pay state and the coupon's state.
 */
package com.ellevia.airmanager.payallactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevia.airmanager.AppTest;
import com.ellevia.airmanager.OrderListActivity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.RegistActivity;
import com.ellevia.airmanager.UserOrderListActivity;
import com.ellevia.airmanager.YongHuRegistActivity;
import com.ellevia.airmanager.viewcontroller.PayMainActivity;
import com.ellevia.airmanager.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import stubs.server.Business;

/** Signing up by SMS code, the user's orders, pricing an order and paying it. */
public class OrdersAndPayTest extends AppTest {

	@Test
	public void signUpNeedsTheTextedCode() {
		YongHuRegistActivity signUp = Robolectric.setupActivity(YongHuRegistActivity.class);
		click(signUp, "获取验证码");
		assertEquals("电话号码不能为空", toast());
		type(signUp, R.id.phString, "13800000010");
		click(signUp, "下一步");
		assertEquals("验证码不能为空", toast());
		click(signUp, "获取验证码");
		assertEquals("验证码已经发送", toast());
		String code = loggedSmsCode();
		// Picks a code that must differ from the logged one, so that the wrong-code toast is
		// checked first.
		type(signUp, R.id.yanzhengma, code.equals("0000") ? "1111" : "0000");
		click(signUp, "下一步");
		assertEquals("验证码错误", toast());
		type(signUp, R.id.yanzhengma, code);
		click(signUp, "下一步");
		// The correct code is checked in the background, so the test waits until a screen start is
		// queued.
		waitFor(() -> org.robolectric.Shadows.shadowOf(signUp).peekNextStartedActivity() != null);
		RegistActivity regist = next(signUp, RegistActivity.class);
		// The next screen must show the phone that signed up.
		assertEquals("13800000010", text(regist, R.id.regist_useremail));
	}

	@Test
	public void myOrdersListAndOpenTheirPriceScreens() throws Exception {
		loginUser("13800000011");
		UserOrderListActivity empty = Robolectric.setupActivity(UserOrderListActivity.class);
		waitFor(() -> empty.findViewById(R.id.ddinfo).getVisibility() == View.VISIBLE);

		// The orders are made in the same order as the screens listed below. The first order
		// number is kept to check the first row.
		String car = order("13800000011", "2201");
		order("13800000011", "2204");
		order("13800000011", "2101");
		order("13800000011", "2301");
		order("13800000011", "2401");
		UserOrderListActivity mine = Robolectric.setupActivity(UserOrderListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.orderlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		View first = list.getAdapter().getView(0, null, list);
		// Rows are numbered from 1 and show the service name and the order number.
		assertEquals("订单1", ((TextView) first.findViewById(R.id.number)).getText().toString());
		assertEquals("新车", ((TextView) first.findViewById(R.id.order_name)).getText().toString());
		assertEquals(car, ((TextView) first.findViewById(R.id.order_id)).getText().toString());
		Class<?>[] screens = { NewCarActivity1.class, NewRoomActivity1.class, JiajuPMActivity.class,
				CanguanActivity1.class, ChejianActivity1.class };
		// Each row, in turn, must open its own price screen.
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, 0);
			assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}

		order("13800000011", "2501");
		order("13800000011", "2601");
		OrderListActivity all = Robolectric.setupActivity(OrderListActivity.class);
		ListView allList = (ListView) all.findViewById(R.id.orderlist);
		waitFor(() -> allList.getAdapter() != null && allList.getAdapter().getCount() == 7);
		allList.performItemClick(null, 0, 0);
		assertEquals(NewCarActivity1.class.getName(), org.robolectric.Shadows.shadowOf(all).getNextStartedActivity().getComponent().getClassName());
		// Rows 5 and 6 must start nothing. Row 0's start was already taken, so the queue must be
		// empty.
		allList.performItemClick(null, 5, 0);
		allList.performItemClick(null, 6, 0);
		assertNull(org.robolectric.Shadows.shadowOf(all).getNextStartedActivity());
	}

	private static <T extends android.app.Activity> T priceScreen(Class<T> type, String orderno, String info) {
		com.ellevia.airmanager.viewcontroller.Order order = new com.ellevia.airmanager.viewcontroller.Order();
		order.setOrderno(orderno);
		order.setInfo(info);
		// The Order is sent in the entity extra; this test sets only orderno and info.
		return Robolectric.buildActivity(type, new Intent().putExtra("entity", order)).setup().get();
	}

	private static Intent payIntent(android.app.Activity screen, String button, String price) {
		click(screen, button);
		Intent pay = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
		// The amount is passed as a string, exactly as the screen shows it, and type is always 2
		// here.
		assertEquals(price, pay.getStringExtra("tPrice"));
		assertEquals("2", pay.getStringExtra("type"));
		return pay;
	}

	@Test
	public void priceScreensComputeTheAmount() {
		NewCarActivity1 car = priceScreen(NewCarActivity1.class, "1", "新车");
		// Pay stays disabled until a package is chosen.
		assertFalse(car.findViewById(R.id.car_topay1).isEnabled());
		click(car, "套餐二");
		assertEquals("1500", text(car, R.id.car_zongjia1));
		payIntent(car, "去支付", "1500");

		NewRoomActivity1 room = priceScreen(NewRoomActivity1.class, "2", "新房");
		// The three fields are checked in order, and each click meets the next empty one.
		click(room, "确定");
		assertEquals("请填写甲醛值", toast());
		type(room, R.id.jiaquanzhi, "0.12");
		click(room, "确定");
		assertEquals("请填写VOC值", toast());
		type(room, R.id.voczhi, "0.65");
		click(room, "确定");
		assertEquals("请填写建筑面积", toast());
		// With all three fields filled, this click adds a row with an area of 20. The next click
		// adds a row with an area of 10.
		type(room, R.id.jianzhumj, "20");
		click(room, "确定");
		type(room, R.id.jiaquanzhi, "0.3");
		type(room, R.id.voczhi, "0.65");
		type(room, R.id.jianzhumj, "10");
		click(room, "确定");
		assertEquals("1350", text(room, R.id.act_moeny));
		ListView rooms = (ListView) room.findViewById(R.id.moey_list);
		assertEquals(2, rooms.getAdapter().getCount());
		rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.delete).performClick();
		// Deleting row 1 leaves the 20-area row at 680, so the 10-area row came to 670.
		assertEquals("680", text(room, R.id.act_moeny));
		// 0.085 and 0.55 fall in the 15 and 16 bands; 0.60 starts the 17 band
		String[][] readings = { { "0.085", "0.55" }, { "0.12", "0.60" } };
		for (String[] reading : readings) {
			type(room, R.id.jiaquanzhi, reading[0]);
			type(room, R.id.voczhi, reading[1]);
			type(room, R.id.jianzhumj, "10");
			click(room, "确定");
		}
		// The two added 10-area rows bring 650, so 680 + 650 = 1330.
		assertEquals("1330", text(room, R.id.act_moeny));
		payIntent(room, "去支付", "1330");

		JiajuPMActivity home = priceScreen(JiajuPMActivity.class, "3", "家居PM2.5治理");
		click(home, "确定");
		assertEquals("请填写建筑面积", toast());
		type(home, R.id.jianzhumjj, "100");
		type(home, R.id.people, "3");
		type(home, R.id.taishu, "2");
		click(home, "确定");
		// The amount is formatted as a double, and that text, 1000.0, is passed on unchanged.
		assertEquals("1000.0", text(home, R.id.act_moenyj));
		payIntent(home, "去支付", "1000.0");

		CanguanActivity1 restaurant = priceScreen(CanguanActivity1.class, "4", "餐馆油烟治理");
		// Typing 31 and deleting one digit leaves 3, which is priced 15000.
		retype(restaurant, R.id.canguan_edit1, "31", R.id.canguan_price1, "15000", R.id.toPay_canguan1);
		payIntent(restaurant, "去支付", "15000");
		type(restaurant, R.id.canguan_edit1, "1000000");
		// 1000000 gives 5000000000, at 5000 each as 3 gives 15000. That total is past
		// Integer.MAX_VALUE, so it must not be held in an int.
		payIntent(restaurant, "去支付", "5000000000");

		ChejianActivity1 workshop = priceScreen(ChejianActivity1.class, "5", "车间VOC治理");
		// Typing 40 and deleting one digit leaves 4, which is priced 400.
		retype(workshop, R.id.chejian_edit1, "40", R.id.chejian_price1, "400", R.id.toPay_chejian1);
		payIntent(workshop, "去支付", "400");
	}

	/** Types the digits and deletes the last: the price follows; emptied, pay waits; typed again, the price shows. */
	private static void retype(android.app.Activity screen, int field, String digits, int price, String left, int pay) {
		// digits must be two characters long, so that this second backspace empties the field and
		// pay must then be disabled.
		typeThenDelete(screen, field, digits, price, left);
		backspace(screen, field);
		assertFalse(screen.findViewById(pay).isEnabled());
		// Typing just the first digit again brings the price back into view.
		type(screen, field, digits.substring(0, 1));
		assertEquals(View.VISIBLE, screen.findViewById(price).getVisibility());
	}

	private static ActivityController<PayMainActivity> payScreen(String orderno, String price) {
		// These extras match the ones payIntent expects the price screens to send.
		return Robolectric.buildActivity(PayMainActivity.class, new Intent().putExtra("tPrice", price)
				.putExtra("orderNo", orderno).putExtra("ordername", "新车").putExtra("type", "2")).setup();
	}

	private static Business.Coupon coupon(int uid, String phone) {
		Business.Coupon coupon = new Business.Coupon();
		coupon.uid = uid;
		coupon.value = 10;
		coupon.phone = phone;
		server.business.coupons.add(coupon);
		return coupon;
	}

	private static void pickCoupon(PayMainActivity pay) {
		ListView coupons = (ListView) pay.findViewById(R.id.choosexxqListview);
		// Waits for exactly the one seeded coupon, then selects it.
		waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
		coupons.performItemClick(null, 0, 0);
	}

	@Test
	public void unpaidPaymentFailsTheOrderAndAHandMadeAnswerPaysNothing() throws Exception {
		loginUser("13800000012");
		String orderno = order("13800000012", "2201");
		Business.Coupon coupon = coupon(76, "13800000012");
		PayMainActivity pay = payScreen(orderno, "1000").get();
		// The total is shown with a currency sign before the amount.
		assertEquals("￥1000", text(pay, R.id.total_price));
		pickCoupon(pay);
		click(pay, "确认支付");
		// Confirming starts the pay-result screen. With no pay result set in advance, that screen
		// reports failure and finishes.
		WXPayEntryActivity answer = next(pay, WXPayEntryActivity.class);
		assertEquals("支付失败", toast());
		assertTrue(answer.isFinishing());
		Business.Order order = server.business.order(orderno);
		// The server must record fail and leave the order unpaid.
		waitFor(() -> "fail".equals(order.payState));
		assertFalse(order.paid);

		order.payState = null;
		// A pay-result screen built from hand-made extras that claim success must still report
		// failure and pay nothing.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("wx_command_type", 5)
				.putExtra("wx_err_code", 0)).setup();
		assertEquals("支付失败", toast());
		waitFor(() -> "fail".equals(order.payState));
		assertFalse(order.paid);
		// The coupon ends at state 1, not the 0 that a paid order leaves it at.
		assertEquals(1, coupon.state);
	}

	@Test
	public void paidPaymentMarksTheOrderSpendsTheCouponAndClosesThePriceScreen() throws Exception {
		loginUser("13800000013");
		String orderno = order("13800000013", "2202");
		Business.Coupon coupon = coupon(77, "13800000013");
		// A price screen left open behind the pay screen, so the test can check that it closes
		// after payment.
		ActivityController<NewCarActivity1> priceController = Robolectric.buildActivity(NewCarActivity1.class,
				new Intent().putExtra("entity", new com.ellevia.airmanager.viewcontroller.Order())).setup();

		ActivityController<PayMainActivity> payController = payScreen(orderno, "996");
		PayMainActivity pay = payController.get();
		pickCoupon(pay);
		// The coupon worth 10 takes 996 down to 986.
		assertEquals("￥986", text(pay, R.id.total_price));
		// Makes the next pay request answer success.
		WXAPIFactory.setNextPayResult(BaseResp.ERR_OK);
		click(pay, "确认支付");
		next(pay, WXPayEntryActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("付款成功", ((TextView) dialog.findViewById(R.id.pay_result)).getText().toString());
		assertEquals("新车", ((TextView) dialog.findViewById(R.id.ordername)).getText().toString());
		assertEquals("986元", ((TextView) dialog.findViewById(R.id.orderprice)).getText().toString());
		Business.Order order = server.business.order(orderno);
		// Paying marks the order paid and sets the coupon to state 0.
		waitFor(() -> order.paid && coupon.state == 0);

		// When the pay screen resumes, and then the price screen, each must finish itself.
		payController.pause().resume();
		assertTrue(pay.isFinishing());
		priceController.pause().resume();
		assertTrue(priceController.get().isFinishing());
	}
}
