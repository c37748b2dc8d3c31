/*
 * Drives the account and settings screens through Robolectric: it types into fields, presses
 * buttons by their label and reads back the toast, the next started screen or the user held by the
 * main screen. The server's user table is filled directly before a screen runs. A registration
 * made earlier in a test stays in that table for the later assertions. The settings test switches
 * the device's GPS provider and relies on pause and resume to refresh the screen.
 */
package com.ellevia.airmanager.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ImageView;

import com.ellevia.airmanager.AppTest;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.interactionservices.model.UserInformation;
import com.ellevia.airmanager.util.utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Creating an account, logging in, finding a password and the settings screen. */
public class AccountSettingsTest extends AppTest {

	/**
	 * Sets up a fresh registration screen on every call, so no field text carries over from the
	 * previous case, and returns whatever message the submit raised.
	 */
	private static String createUser(String email, String name, String password, String confirm) {
		CreateUserActivity create = Robolectric.setupActivity(CreateUserActivity.class);
		type(create, R.id.createuser_useremail, email);
		type(create, R.id.createuser_username, name);
		type(create, R.id.createuser_userpassword, password);
		type(create, R.id.createuser_confirmpassword, confirm);
		click(create, "注册");
		return toast();
	}

	@Test
	public void createAccountChecksItsFieldsAndTheServer() {
		// Each case fills every field checked before its own one correctly, so the order of these
		// lines fixes the order in which the screen must check its fields.
		assertEquals("邮箱不能为空!", createUser("", "amy", "pw", "pw"));
		assertEquals("邮箱格式不正确!", createUser("amy", "amy", "pw", "pw"));
		assertEquals("用户名不能为空!", createUser("amy@mail.example", "", "pw", "pw"));
		assertEquals("密码不能为空!", createUser("amy@mail.example", "amy", "", "pw"));
		assertEquals("确认密码不能为空!", createUser("amy@mail.example", "amy", "pw", ""));
		assertEquals("两次输入的密码不一致!", createUser("amy@mail.example", "amy", "pw", "px"));
		assertEquals("注册成功", createUser("amy@mail.example", "amy", "pw", "pw"));
		// These two depend on the success just above. The same name with a new address is
		// rejected, and the address in different letter case is still reported as already
		// registered.
		assertEquals("用户名已经存在", createUser("amy2@mail.example", "amy", "pw", "pw"));
		assertEquals("用户邮箱已经注册使用过", createUser("AMY@mail.example", "amy2", "pw", "pw"));
	}

	@Test
	public void loginSavesTheUserOnTheMainScreen() {
		// The array holds the password first and the address second, as the login below shows. The
		// ampersand in the password checks that it survives the trip to the server and into the
		// saved config intact.
		server.interaction.users.put("bob", new String[] { "se&cret", "bob@mail.example" });
		// The main screen is created before logging in because a successful login writes the user
		// onto it, as the later check of its UserInfo shows.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, "登录");
		assertEquals("用户名不能为空!", toast());
		type(login, R.id.loginuser_username, "bob");
		click(login, "登录");
		assertEquals("密码不能为空!", toast());
		type(login, R.id.loginuser_userpassword, "wrong");
		click(login, "登录");
		assertEquals("用户名或密码错误", toast());
		type(login, R.id.loginuser_userpassword, "se&cret");
		click(login, "登录");
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertEquals("bob", main.UserInfo.UserName);
		assertEquals("se&cret", utility.ReadConfig(login).UserPassword);

		// A second login screen is set up for the navigation buttons because the first one is
		// already finishing after the successful login.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		click(again, "创建账号");
		assertEquals(CreateUserActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		click(again, "忘记密码");
		assertEquals(FindPasswordActivity.class.getName(),
				Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findPasswordKnowsItsUsers() {
		server.interaction.users.put("carl", new String[] { "pw", "carl@mail.example" });
		FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
		click(find, "找回密码");
		assertEquals("用户名不能为空!", toast());
		type(find, R.id.findpassword_username, "nobody");
		click(find, "找回密码");
		assertEquals("用户名不存在", toast());
		type(find, R.id.findpassword_username, "carl");
		click(find, "找回密码");
		assertEquals("密码已经发送到注册邮箱", toast());
		assertTrue(find.isFinishing());
	}

	@Test
	public void settingsShowGpsHelpAboutAndSignOut() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		main.UserInfo = new UserInformation();
		LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before the screen is set up, so the first label reflects the off
		// state. Turning it on and cycling pause and resume then shows the label is refreshed on
		// resume, not only at creation.
		Shadows.shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity settings = controller.get();
		assertEquals("未开启", text(settings, R.id.setting_button_gps));
		Shadows.shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		controller.pause().resume();
		assertEquals("开启", text(settings, R.id.setting_button_gps));

		assertEquals(R.drawable.setting_spot, Shadows.shadowOf(((ImageView) settings.findViewById(R.id.setting_howtouse_spot)).getDrawable()).getCreatedFromResId());
		click(settings, "使用帮助");
		Intent browser = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// A newly built settings screen shows the blank marker instead of the spot, so having
		// opened help once is remembered beyond the screen that opened it.
		SettingActivity next = Robolectric.setupActivity(SettingActivity.class);
		assertEquals(R.drawable.blank, Shadows.shadowOf(((ImageView) next.findViewById(R.id.setting_howtouse_spot)).getDrawable()).getCreatedFromResId());

		click(next, "关于我们");
		Intent about = Shadows.shadowOf(next).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		assertEquals("版本号:1.0", text(aboutUs, R.id.aboutus_version));

		// Signing out clears the user on the main screen built at the top of the test, which is
		// why UserInfo was given a value there first.
		click(next, "退出登录");
		assertNull(main.UserInfo);
		assertTrue(next.isFinishing());
	}
}
