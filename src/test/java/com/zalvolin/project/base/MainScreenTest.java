/*
 * Checks launch and upgrade behaviour. The welcome screen, after four seconds of main-looper time,
 * starts the main activity and finishes itself. The main activity is expected to attach five tab
 * fragments plus a bottom bar, show only the first tab, and finish only on the second back press.
 * A newer version record added to Store before launch must make the main screen show an upgrade
 * dialog naming that version.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.Store;

public class MainScreenTest extends AppTest {

	@Test
	public void launcherOpensMainScreenAndBackTwiceExits() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// idleFor runs the main looper's tasks posted within 4 seconds, so the welcome delay
		// passes without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ModelA2MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The intent the welcome screen started is fed into the main activity, as a real launch
		// would do.
		ActivityController<ModelA2MainActivity> controller = Robolectric.buildActivity(ModelA2MainActivity.class, next).setup();
		FragmentActivity main = controller.get();
		for (int id : new int[] { R.id.frag_one, R.id.frag_two, R.id.frag_three, R.id.frag_four, R.id.frag_five, R.id.bottom_bar }) {
			assertNotNull(main.getSupportFragmentManager().findFragmentById(id));
		}
		assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentById(R.id.frag_one).getView().getVisibility());
		assertEquals(View.GONE, main.getSupportFragmentManager().findFragmentById(R.id.frag_two).getView().getVisibility());

		// The first back press must not finish the activity, and the second one must.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void mainScreenOffersTheServersNewerVersion() {
		// The record is added before the activity is built, so its startup version check sees
		// version_code 9. The dialog text is expected to contain the version name.
		Store.versions().add(JSONObject.parseObject("{\"type\":\"android\",\"version_code\":\"9\",\"version\":\"9.0\","
				+ "\"app_desc\":\"新功能\",\"download_href\":\"page/download\"}"));
		Robolectric.buildActivity(ModelA2MainActivity.class).setup();
		waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本：9.0"));
	}
}
