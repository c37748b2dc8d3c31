/*
 * Tests the wallet, sharing, feedback, merchant sign-up and city list screens against StubServer.
 * Coupons, comments and merchant records are seeded in server.business or read back from it. The
 * merchant test registers Gallery as the media content provider, so that a picked picture resolves
 * to a real file. Results from picker screens are fed back with receiveResult, and views that
 * react to touch are driven with dispatched MotionEvents instead of clicks.
 */
package com.ellevia.airmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galsavel.Command;
import com.galsavel.MyLetterListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.Business;

/** The wallet and its coupons, sharing, the system service, merchant sign-up and the city list. */
public class WalletShareMerchantTest extends AppTest {

	/**
	 * Adds a coupon for the phone straight to the server's list, with the state exactly as given.
	 */
	private static Business.Coupon coupon(String phone, int uid, int value, int state) {
		Business.Coupon coupon = new Business.Coupon();
		coupon.uid = uid;
		coupon.phone = phone;
		coupon.value = value;
		coupon.state = state;
		server.business.coupons.add(coupon);
		return coupon;
	}

	@Test
	public void walletTabsListUsableCouponsAndShare() {
		loginUser("13800000040");
		coupon("13800000040", 401, 20, 1);
		coupon("13800000040", 402, 50, 0);
		XxWalletActivity wallet = Robolectric.setupActivity(XxWalletActivity.class);
		ViewPager pager = (ViewPager) wallet.findViewById(R.id.viewpager2);
		// Each tab label switches the pager: this one to page 1, and the balance tab back to page
		// 0.
		click(wallet, "喜喜券");
		assertEquals(1, pager.getCurrentItem());
		ListView coupons = (ListView) wallet.findViewById(R.id.xxqListview);
		waitFor(() -> coupons.getAdapter() != null);
		// Of the two seeded coupons, only the state-1 coupon, worth 20, must be listed.
		assertEquals(1, coupons.getAdapter().getCount());
		assertEquals("20", text(coupons.getAdapter().getView(0, null, coupons), R.id.xmoney));
		click(wallet, "分享得喜喜券");
		next(wallet, WardActivity.class);
		click(wallet, "余额");
		assertEquals(0, pager.getCurrentItem());
	}

	/**
	 * Looks inside a row view from an adapter, which AppTest.text cannot do because it takes an
	 * activity.
	 */
	private static String text(android.view.View view, int id) {
		return ((android.widget.TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void sharingNeedsAUserAndGivesOneCouponADay() {
		WardActivity anonymous = Robolectric.setupActivity(WardActivity.class);
		// Without a login, every share button starts Login1Activity instead of sharing.
		for (int id : new int[] { R.id.shere_weixin, R.id.shere_pengyou, R.id.shere_weibo, R.id.shere_qqkong }) {
			anonymous.findViewById(id).performClick();
			assertEquals(Login1Activity.class.getName(), Shadows.shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());
		}

		loginUser("13800000041");
		// the last share was a week ago, on this weekday
		RuntimeEnvironment.getApplication().getSharedPreferences("WL1", 0).edit()
				.putInt("week", java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK)).commit();
		ActivityController<WardActivity> controller = Robolectric.buildActivity(WardActivity.class).setup();
		WardActivity share = controller.get();
		// The count before the shares shows that the first share adds exactly one coupon and the
		// second share in the same day adds none.
		int before = server.business.coupons.size();
		share.findViewById(R.id.shere_weixin).performClick();
		assertEquals("分享成功，获得10元喜喜券", toast());
		assertEquals(before + 1, server.business.coupons.size());
		share.findViewById(R.id.shere_pengyou).performClick();
		assertEquals("分享成功", toast());
		assertEquals(before + 1, server.business.coupons.size());

		share.findViewById(R.id.shere_weibo).performClick();
		// This share starts another screen. Its intent is handed back through newIntent, and that
		// must produce the success toast.
		Intent answer = Shadows.shadowOf(share).getNextStartedActivity();
		controller.newIntent(answer);
		assertEquals("分享成功", toast());
		share.findViewById(R.id.shere_qqkong).performClick();
		assertEquals("分享成功", toast());
	}

	@Test
	public void feedbackIsTakenOncePerUser() {
		SystemServiceActivity anonymous = Robolectric.setupActivity(SystemServiceActivity.class);
		ViewPager pager = (ViewPager) anonymous.findViewById(R.id.viewpager3);
		click(anonymous, "意见反馈");
		assertEquals(1, pager.getCurrentItem());
		// Without a login, an empty idea is refused first, and then a written one sends the user
		// to Login1Activity.
		click(anonymous, "提交");
		assertEquals("您还没写意见哦", toast());
		type(anonymous, R.id.my_idea, "希望增加更多城市");
		click(anonymous, "提交");
		assertEquals(Login1Activity.class.getName(), Shadows.shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());
		click(anonymous, "最新公告");
		assertEquals(0, pager.getCurrentItem());

		loginUser("13800000042");
		SystemServiceActivity service = Robolectric.setupActivity(SystemServiceActivity.class);
		type(service, R.id.my_idea, "希望增加更多城市");
		click(service, "提交");
		assertEquals("提交成功", toast());
		// A second submission by the same user is refused, and the server keeps the first text.
		click(service, "提交");
		assertEquals("不能重复提交意见", toast());
		assertEquals("希望增加更多城市", server.business.comments.get("13800000042"));
	}

	/** The device's gallery: one picture, found by its path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider itself. It must be set before the picture
		 * is picked.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor gets one column per projection entry and a single row holding path. The
			// caller must therefore ask for exactly one column, or addRow throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return uri;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** One tap of a finger: down, then up, and the click it posts. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Sends down and up at (1,1) with the same times. The up lets the view post its click,
		// which idleMainLooper then runs.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void merchantSignUpChecksPicksRegionAndPictureAndUploads() throws Exception {
		ShanghuActivity merchant = Robolectric.setupActivity(ShanghuActivity.class);
		String[] messages = { "企业名称不能为空", "企业法人不能为空", "联系方式不能为空", "请选择服务类型", "服务区域不能为空", "管家人数不能为空" };
		int[] fields = { R.id.qiye_name, R.id.qiye_mj, R.id.qiye_phone, R.id.qiye_choice_service_type, R.id.qiye_quyu, R.id.qiye_guanjia_num };
		String[] values = { "净空科技", "王总", "13800000043", null, null, "12" };
		// Each submission is refused with the toast for the first empty field, in order. Filling
		// that field moves the next submission on to the next check.
		for (int i = 0; i < fields.length; i++) {
			click(merchant, "提交");
			assertEquals(messages[i], toast());
			if (values[i] != null) {
				type(merchant, fields[i], values[i]);
			} else if (i == 3) {
				tap(merchant.findViewById(R.id.qiye_choice_service_type));
				Dialog types = ShadowDialog.getLatestDialog();
				types.findViewById(R.id.serviceone).performClick();
				types.findViewById(R.id.servicetwo).performClick();
				types.findViewById(R.id.service_ok).performClick();
				assertEquals("新车新房VOC检测家居PM2.5治理", AppTest.text(merchant, R.id.qiye_choice_service_type));
			} else {
				// The region field opens CitySelect1Activity. A first copy is closed with its back
				// button, and a second copy picks province, city and district.
				tap(merchant.findViewById(R.id.qiye_quyu));
				Intent pick = Shadows.shadowOf(merchant).getNextStartedActivity();
				CitySelect1Activity back = Robolectric.buildActivity(CitySelect1Activity.class, pick).setup().get();
				click(back, "返回");
				assertTrue(back.isFinishing());
				CitySelect1Activity select = Robolectric.buildActivity(CitySelect1Activity.class, pick).setup().get();
				ListView places = (ListView) select.findViewById(R.id.lv_city);
				for (String name : new String[] { "广东", "深圳", "南山区" }) {
					int position = 0;
					// Finds each name by position in the list as it stands after the previous
					// pick.
					while (!name.equals(places.getAdapter().getItem(position))) {
						position++;
					}
					places.performItemClick(null, position, 0);
				}
				// Result code 8, with the picked names, is handed back, and the merchant screen
				// joins them into one region text.
				assertEquals(8, Shadows.shadowOf(select).getResultCode());
				Shadows.shadowOf(merchant).receiveResult(pick, 8, Shadows.shadowOf(select).getResultIntent());
				assertEquals("广东深圳南山区", AppTest.text(merchant, R.id.qiye_quyu));
			}
		}

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = photo.getAbsolutePath();
		ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));
		merchant.findViewById(R.id.qiye_usericon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.from_xiangce).performClick();
		Intent gallery = Shadows.shadowOf(merchant).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Shadows.shadowOf(merchant).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The picked file must be shown as a bitmap on the icon.
		assertTrue(((ImageView) merchant.findViewById(R.id.qiye_usericon)).getDrawable() instanceof BitmapDrawable);

		int before = server.business.merchants.size();
		click(merchant, "提交");
		assertEquals("加盟成功", toast());
		assertTrue(merchant.isFinishing());
		// The record is read at the index counted before the submit, so merchants left by earlier
		// tests do not matter.
		String[] stored = server.business.merchants.get(before);
		assertEquals("净空科技", stored[0]);
		assertEquals("广东深圳南山区", stored[3]);
		// Entry 6 is positive when a picture went with the record.
		assertTrue(Integer.parseInt(stored[6]) > 0);

		// the next sign-up picks no picture: none is sent, not the last one's; a failed upload says so
		ShanghuActivity next = Robolectric.setupActivity(ShanghuActivity.class);
		// Copies every field's text from the first screen, including the service type and region,
		// so that only the picture differs.
		for (int i = 0; i < fields.length; i++) {
			((android.widget.TextView) next.findViewById(fields[i])).setText(AppTest.text(merchant, fields[i]));
		}
		serverUnreachable();
		click(next, "提交");
		assertEquals("网络连接超时,上传失败", toast());
		startServer();
		click(next, "提交");
		assertEquals("加盟成功", toast());
		// The second record carries "0" in entry 6, not the first record's value.
		assertEquals("0", server.business.merchants.get(before + 1)[6]);

		click(merchant, "《用户协议》");
		next(merchant, UserXYActivity.class);
	}

	@Test
	public void cityListJumpsToALetterAndPicksTheCity() {
		ActivityController<CityListActivity> controller = Robolectric.buildActivity(CityListActivity.class).setup();
		CityListActivity cities = controller.get();
		MyLetterListView letters = (MyLetterListView) cities.findViewById(R.id.MyLetterListView01);
		ListView list = (ListView) cities.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("B", list.getAdapter().getItem(0));
		assertEquals("北京", list.getAdapter().getItem(1));
		// If the bar splits its height into 26 equal bands for A to Z, then 18.5/26 of its height
		// is the middle of band 18, the letter S.
		float y = letters.getHeight() * (18.5f / 26);
		letters.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		int s = 0;
		while (!"S".equals(list.getAdapter().getItem(s))) {
			s++;
		}
		assertEquals(s, list.getSelectedItemPosition());
		// Searches from the end, so the last row with this name is the one clicked.
		int shenzhen = list.getAdapter().getCount() - 1;
		while (!"深圳".equals(list.getAdapter().getItem(shenzhen))) {
			shenzhen--;
		}
		list.performItemClick(list.getAdapter().getView(shenzhen, null, list), shenzhen, 0);
		assertEquals("深圳", Command.getCurrentCityName());
		assertEquals("440300", Command.getCurrentCityCode());
		assertTrue(cities.isFinishing());
		// The letter overlay is a TextView added to the window manager, and destroying the screen
		// must remove it.
		ShadowWindowManagerImpl windows = Shadow.extract(cities.getSystemService(android.content.Context.WINDOW_SERVICE));
		View overlay = windows.getViews().stream().filter(view -> view instanceof android.widget.TextView).findFirst().get();
		controller.destroy();
		assertTrue(!windows.getViews().contains(overlay));
	}
}
