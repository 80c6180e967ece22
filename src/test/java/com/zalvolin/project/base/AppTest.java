package com.zalvolin.project.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.UserEntity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stub.server.Store;
import stub.server.StubServer;

/**
 * Base of the app's tests: the server replacement runs in this JVM with fresh state, nobody is
 * logged in, and {@link #waitFor} lets the background requests and the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Runs before each test. The server is started, then its store is reset, so every test sees
	 * the same seed data.
	 */
	@Before
	public void startServer() {
		StubServer.start();
		StubServer.reset();
		MySelfInfo.getInstance().setUser(null);
	}

	/** Logs the server's user with this id in, as the login screen leaves it. */
	protected static UserEntity loginAs(String userId) {
		// Builds the entity through a JSON round trip from the server's user record, the same
		// shape a login returns.
		UserEntity user = JsonUtil.toObject(Store.user(userId).toJSONString(), UserEntity.class);
		MySelfInfo.getInstance().setUser(user);
		return user;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Limited to 10 s of wall time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every due main-looper task before each check, so posted callbacks have landed
			// when the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a success found at the last poll
			// still passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// The real sleep gives background request threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs a step whose request fails (server stopped): it must end its loading and say 网络异常. */
	protected static <T> T failsWithNetworkError(Supplier<T> step) {
		// Clears earlier toasts so an older 网络异常 cannot satisfy the wait.
		ShadowToast.reset();
		T result = step.get();
		waitFor("网络异常", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// The step must have shown a dialog. Otherwise getLatestDialog has none to return.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return result;
	}

	/** The texts shown in a view and its children, a line each. */
	protected static String textOf(View view) {
		// A TextView gives its own text. A group gives one line per child, so nested groups add
		// blank lines.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(textOf(((ViewGroup) view).getChildAt(i))).append('\n');
			}
		}
		return all.toString();
	}
}
