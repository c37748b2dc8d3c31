/*
 * Logs a user in, opens the main screen and clicks each menu button and each entry of its list,
 * checking which activity each click starts. Every check goes through opened, which takes the next
 * intent the main screen started from its Robolectric shadow, builds that activity from it and
 * asserts it did not finish during setup. The order matters: contact-us is clicked first with no
 * manager phone and must start nothing, then with one. Entry 4 is clicked again after the login is
 * removed from preferences, and quit comes last because it finishes the main screen.
 */
package com.ellevia.airmanager.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ellevia.airmanager.AboutXixiActivity;
import com.ellevia.airmanager.AppTest;
import com.ellevia.airmanager.Login1Activity;
import com.ellevia.airmanager.R;
import com.ellevia.airmanager.XxWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** The main screen's menu reaches every screen that nothing else starts. */
public class MainMenuTest extends AppTest {

	/** The screen the main screen started, built from that intent: it opens and stays open. */
	private static Activity opened(MainActivity main) {
		// The peek only waits for a start; getNextStartedActivity then takes it off the queue, so
		// each click's intent is read once and the next call sees only the next start.
		waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		Class<? extends Activity> type;
		try {
			// A class that cannot be found fails the test as an AssertionError; asSubclass throws
			// if the named class is not an Activity.
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// setup runs create, start and resume, so a screen that finishes itself there, for example
		// on a missing extra, fails the next assert.
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		assertFalse(type.getSimpleName(), screen.isFinishing());
		return screen;
	}

	@Test
	public void everyMenuEntryOpensItsScreen() {
		loginUser("13800000050");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// ManagerTelephone has not been set yet, so this click must show the toast and start no
		// activity.
		main.findViewById(R.id.main_menu_contactus).performClick();
		assertEquals("暂无管家", toast());
		assertNull(Shadows.shadowOf(main).peekNextStartedActivity());
		// The field is set directly, so the second contact-us click has a number to open the chat
		// with.
		main.ManagerTelephone = "13900000050";
		int[] buttons = { R.id.main_login_user, R.id.main_menu_settings, R.id.main_menu_aboutxixi,
				R.id.main_smarthome_LinearLayout };
		Class<?>[] screens = { LoginActivity.class, SettingActivity.class, AboutXixiActivity.class,
				SmartHomeFurnishingControlActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], opened(main).getClass());
		}
		main.findViewById(R.id.main_menu_contactus).performClick();
		ChatMessageActivity chat = (ChatMessageActivity) opened(main);
		assertEquals("13900000050", text(chat, R.id.chat_contact_name));
		assertEquals("13800000050", chat.getIntent().getStringExtra("loginedUser"));

		ListView menu = (ListView) main.findViewById(android.R.id.list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			menu.performItemClick(null, i, 0);
			Activity screen = opened(main);
			// Entry 4 opens the wallet only while a user is logged in; the same entry is clicked
			// again below after the login is removed.
			if (i == 4) {
				assertEquals(XxWalletActivity.class, screen.getClass());
			}
			if (screen instanceof NewRoomCarActivity) {
				ArrayList<?> services = (ArrayList<?>) screen.getIntent().getSerializableExtra("newroomcar");
				assertEquals(4, services.size());
				assertEquals("新房", ((ServiceEntity) services.get(3)).getType());
			}
			if (screen instanceof GongYanActivity) {
				ArrayList<?> services = (ArrayList<?>) screen.getIntent().getSerializableExtra("gongyan");
				assertEquals("工业烟气治理", ((ServiceEntity) services.get(0)).getType());
			}
		}
		// The loop runs to the adapter's own count, so this assert is what pins the menu at 17
		// entries.
		assertEquals(17, menu.getAdapter().getCount());
		// commit writes synchronously, so "username" is gone before entry 4 is clicked.
		RuntimeEnvironment.getApplication().getSharedPreferences("WL", 0).edit().remove("username").commit();
		menu.performItemClick(null, 4, 0);
		assertEquals(Login1Activity.class, opened(main).getClass());

		main.findViewById(R.id.main_menu_quit).performClick();
		assertTrue(main.isFinishing());
	}
}
