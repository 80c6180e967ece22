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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainScreenTest extends AppTest {

	@Test
	public void launcherOpensMainScreenAndBackTwiceExits() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ModelA2MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		ActivityController<ModelA2MainActivity> controller = Robolectric.buildActivity(ModelA2MainActivity.class, next).setup();
		FragmentActivity main = controller.get();
		for (int id : new int[] { R.id.frag_one, R.id.frag_two, R.id.frag_three, R.id.frag_four, R.id.frag_five, R.id.bottom_bar }) {
			assertNotNull(main.getSupportFragmentManager().findFragmentById(id));
		}
		assertEquals(View.VISIBLE, main.getSupportFragmentManager().findFragmentById(R.id.frag_one).getView().getVisibility());
		assertEquals(View.GONE, main.getSupportFragmentManager().findFragmentById(R.id.frag_two).getView().getVisibility());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
