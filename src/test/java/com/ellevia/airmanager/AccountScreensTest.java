/*
 * Robolectric tests that drive account screens by clicking labelled views and typing into fields.
 * They then check the last toast, the result code and the stored username. click, type, toast and
 * server come from AppTest, and server.business holds the users and requests the screens work
 * with. The registration test chains registering, a repeat attempt and two logins on one phone
 * number.
 */
package com.ellevia.airmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The user's agreement, about, login, registration and request screens. */
public class AccountScreensTest extends AppTest {

	@Test
	public void aboutShowsTheVersion() {
		AboutXixiActivity about = Robolectric.setupActivity(AboutXixiActivity.class);
		assertEquals("版本号:DemoApp1.0", ((TextView) about.findViewById(R.id.appvesion)).getText().toString());
		click(about, "返回");
		assertTrue(about.isFinishing());
	}

	@Test
	public void agreementsOpenAndGoBack() {
		UserXYActivity user = Robolectric.setupActivity(UserXYActivity.class);
		click(user, "返回");
		assertTrue(user.isFinishing());
		GJXYActivity manager = Robolectric.setupActivity(GJXYActivity.class);
		click(manager, "返回");
		assertTrue(manager.isFinishing());
	}

	@Test
	public void loginChecksItsFields() {
		Login1Activity login = Robolectric.setupActivity(Login1Activity.class);
		// The empty phone is checked first, then the phone's format, then the password, so each
		// click here shows the next message.
		click(login, "登录");
		assertEquals("手机不能为空不能为空", toast());
		type(login, R.id.useremail, "12345");
		click(login, "登录");
		assertEquals("不是手机号码", toast());
		type(login, R.id.useremail, "13800000001");
		click(login, "登录");
		assertEquals("密码不能为空", toast());
	}

	@Test
	public void registeredUserLogsInOnlyWithThePassword() {
		// The phone comes in as the phString extra and is expected to prefill the registration
		// phone field.
		ActivityController<RegistActivity> controller = Robolectric.buildActivity(RegistActivity.class,
				new Intent().putExtra("phString", "17800000002")).setup();
		RegistActivity regist = controller.get();
		assertEquals("17800000002", ((EditText) regist.findViewById(R.id.regist_useremail)).getText().toString());
		// The password includes &, and the same text is used later to log in.
		type(regist, R.id.regist_userpassword, "se&cret");
		click(regist, "注册");
		assertEquals("注册成功", toast());
		// A successful registration leaves result code 1 for its caller.
		assertEquals(1, Shadows.shadowOf(regist).getResultCode());

		RegistActivity again = Robolectric.buildActivity(RegistActivity.class,
				new Intent().putExtra("phString", "17800000002")).setup().get();
		type(again, R.id.regist_userpassword, "other");
		click(again, "注册");
		// A second registration of the same number is refused even with another password.
		assertEquals("该手机号已经注册", toast());

		Login1Activity login = Robolectric.setupActivity(Login1Activity.class);
		type(login, R.id.useremail, "17800000002");
		// se is the part of the real password before &, and it must not be accepted.
		type(login, R.id.userpassword, "se");
		click(login, "登录");
		assertEquals("密码错误", toast());
		type(login, R.id.userpassword, "se&cret");
		click(login, "登录");
		assertEquals("登录成功", toast());
		ShadowActivity shadow = Shadows.shadowOf(login);
		// A successful login sets result code 999 and saves the phone both under username in WL
		// and in utility.phone.
		assertEquals(999, shadow.getResultCode());
		assertEquals("17800000002", login.getSharedPreferences("WL", 0).getString("username", null));
		assertEquals("17800000002", com.ellevia.airmanager.util.utility.phone);
	}

	@Test
	public void otherRequestNeedsTextAndAUser() {
		OtherActivity other = Robolectric.setupActivity(OtherActivity.class);
		click(other, "提交");
		assertEquals("您还没写需求哦", toast());
		type(other, R.id.myidear, "清洗空调");
		click(other, "提交");
		// With text but no stored user, submitting opens the login screen instead of sending.
		assertEquals(Login1Activity.class.getName(),
				Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInUsersRequestIsStored() {
		server.business.users.put("13800000003", "pw");
		// The first instance serves only to reach the WL preferences. The username is written
		// there before a second instance is set up, so that one starts logged in.
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).create().get();
		other.getSharedPreferences("WL", 0).edit().putString("username", "13800000003").commit();
		other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		type(other, R.id.myidear, "清洗空调");
		click(other, "提交");
		assertEquals("感谢您的使用，我们会尽快与您联系！", toast());
		// After sending, the field is cleared, and the stored request's second column holds the
		// submitted text.
		assertEquals("", ((EditText) other.findViewById(R.id.myidear)).getText().toString());
		assertEquals("清洗空调", server.business.requests.get(server.business.requests.size() - 1)[1]);
	}
}
