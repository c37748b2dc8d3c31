/*
 * Starts the app as a launcher would and records what its first screen shows. First, a manager
 * with a position is put on StubServer and the device gets a last known location. Then the
 * manifest's launcher activity is resolved, set up and given fifteen seconds of looper time.
 * Finally its visible text is printed and its window is drawn to target/start.png.
 */
package com.ellevia.airmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.server.Business;

/**
 * The start (see README): the stand-in server, the device's location, then the manifest's
 * launcher activity under Robolectric; prints what the screen shows and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Business.Manager manager = new Business.Manager("13900000001", "123456", "王管家");
		manager.lat = 39.9;
		manager.lng = 116.4;
		server.business.managers.put(manager.phone, manager);
		locate(39.93, 116.42);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity the package manager resolves for MAIN with LAUNCHER in this package.
		// If nothing matches, get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone starts in touch mode
		Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
		// A fixed fifteen seconds rather than a condition, so the output holds whatever the screen
		// loaded in that time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// Sleeping between looper slices lets background threads finish their requests.
			Thread.sleep(20);
		}
		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + type.getName() + " shows:");
		print(decor);
		// Math.max with 1 stops a zero-sized decor from making createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// This is a relative path, so a target directory must exist under the working directory or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/start.png");
	}

	private static void print(View view) {
		// Empty texts are skipped, and views are visited depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
