/*
 * Drives the account screens against the stub server: registration, login, code requests,
 * forgotten password, third-party binding, phone change, auto-login after a restart, logout and
 * network failures. Helpers type into fields and click views by id, then use waitFor to let
 * requests and the main looper run until a toast appears or a screen finishes. Verification codes
 * are read back from AccountApi.codes under the key "phone|type". Outcomes are checked in
 * MySelfInfo, in shared preferences and in Store. The tests take it that user 1 logs in as
 * 13800000001 and user 2 as 13800000002, each with the password 123456.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.project.base.app.activity.lg.BindingAccountActivity;
import com.zalvolin.project.base.app.activity.lg.ForgetPwdFirstStepActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.setting.AppSettingMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.InviteFriendActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.UpdateTelActivity;
import com.zalvolin.project.base.common.MySelfInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.AccountApi;
import stub.server.Store;
import stub.server.StubServer;

/**
 * Through AppTest, each test starts with a freshly reset server and nobody logged in.
 */
public class AccountsTest extends AppTest {

	private static Activity open(Class<? extends Activity> c, Intent i) {
		// A null intent becomes an empty one. setup takes the activity through create, start and
		// resume, so its views exist on return.
		return Robolectric.buildActivity(c, i == null ? new Intent() : i).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void toast(final String text) {
		// Only the latest toast is compared, so a toast replaced before a poll would be missed.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for a code on screen a and answers the code the server sent. */
	private static String code(Activity a, String phone, String type) {
		type(a, R.id.phone_number, phone);
		click(a, R.id.get_sign);
		// Waiting for the sent toast ensures the server has stored the code before the map is
		// read; reading earlier could give null.
		toast("验证码已发送到您的手机");
		// In these tests, type 1 is used for registration, 2 for the forgotten password, and 3 for
		// binding and phone changes.
		return AccountApi.codes.get(phone + "|" + type);
	}

	private static Activity login(String phone, String pwd) {
		Activity a = open(LoginActivity.class, null);
		type(a, R.id.phone_number, phone);
		type(a, R.id.login_pwd, pwd);
		// Returns without waiting; callers wait for the screen to finish or check a toast.
		click(a, R.id.login_btn);
		return a;
	}

	private static String pref(String key) {
		// A missing key reads as "", which the logout test relies on.
		return SharedPreferencesUtil.getValue(RuntimeEnvironment.getApplication(), key, "");
	}

	@Test
	public void registerWithAnInviteCodeThenLogIn() {
		Activity a = open(LoginActivity.class, null);
		// code runs first, so the code field is filled only after the request has been answered.
		type(a, R.id.sign_number, code(a, "13900000009", "1"));
		type(a, R.id.login_pwd, "abc123");
		// Names user 1 as the inviter; the last step checks that user 1 now has one first-level
		// friend.
		type(a, R.id.invite_code, "1");
		click(a, R.id.register_btn);
		waitFor("registered", a::isFinishing);
		assertEquals("13900000009", MySelfInfo.getInstance().getUser().user_tel);
		assertEquals(0, MySelfInfo.getInstance().getUser().user_money, 0);

		// Clears the user left by registration, so the later check proves that login set it.
		MySelfInfo.getInstance().setUser(null);
		Activity b = login("13900000009", "abc123");
		waitFor("logged in", b::isFinishing);
		assertEquals("13900000009", MySelfInfo.getInstance().getUser().app_login_id);
		assertEquals("13900000009", pref("app_acount"));
		assertEquals("abc123", pref("app_pwd"));
		// Phone login leaves the type empty; the QQ test expects "qq" there.
		assertEquals("", pref("app_type"));

		loginAs("1");
		ViewGroup levels = open(InviteFriendActivity.class, null).findViewById(R.id.ll_level);
		// The friend counts load in the background, so the test waits for the first row of
		// ll_level to show the count.
		waitFor("the inviter's new friend", () -> ((TextView) levels.getChildAt(0)).getText().toString().equals("一级好友(1)"));
	}

	@Test
	public void wrongPasswordOrEmptyFieldRefused() {
		Activity a = login("13800000001", "");
		// Asserted with no wait, so an empty password must be refused before any request is made.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_pwd, "wrong1");
		click(a, R.id.login_btn);
		toast("密码错误");
		assertFalse(a.isFinishing());
		assertNull(MySelfInfo.getInstance().getUser());
	}

	@Test
	public void codesMustSuitPhoneAndType() {
		Activity a = open(LoginActivity.class, null);
		type(a, R.id.phone_number, "13800000001");
		click(a, R.id.get_sign);
		// Asking for a registration code for a phone that already has an account is refused.
		toast("该手机号已被注册");
		String sent = code(a, "13900000009", "1");
		// Picks whichever of the two values differs from the code that was sent, so the code is
		// always wrong.
		type(a, R.id.sign_number, sent.equals("123456") ? "654321" : "123456");
		type(a, R.id.login_pwd, "abc123");
		click(a, R.id.register_btn);
		toast("验证码错误");
		Activity f = open(ForgetPwdFirstStepActivity.class, null);
		type(f, R.id.phone_number, "13900000009");
		click(f, R.id.get_sign);
		toast("该手机号未注册");
		// The refused registration left no user for this phone behind.
		assertNull(Store.userByLogin("13900000009"));
	}

	@Test
	public void forgottenPasswordChangesIt() {
		Activity a = open(LoginActivity.class, null);
		click(a, R.id.forget_pwd);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The login screen's forget link passes act_type 0.
		assertEquals(0, next.getIntExtra("act_type", -1));
		Activity f = open(ForgetPwdFirstStepActivity.class, next);
		type(f, R.id.sign_number, code(f, "13800000001", "2"));
		type(f, R.id.update_new_pwd1, "newpw1");
		type(f, R.id.update_new_pwd2, "newpw1");
		click(f, R.id.verification);
		waitFor("changed", f::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The new password works, and this phone belongs to user 1.
		waitFor("logged in", login("13800000001", "newpw1")::isFinishing);
		assertEquals("1", MySelfInfo.getInstance().getUser().id);
	}

	@Test
	public void thirdPartyLoginBindsPhoneThenLogsInByItself() {
		Activity a = open(LoginActivity.class, null);
		click(a, R.id.login_qq);
		// The bind screen is started for a result in the background; peek leaves the request
		// queued, and the next line takes it.
		waitFor("bind screen", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(BindingAccountActivity.class.getName(), req.intent.getComponent().getClassName());
		Activity b = open(BindingAccountActivity.class, req.intent);
		type(b, R.id.sign_number, code(b, "13900000007", "3"));
		click(b, R.id.verification);
		waitFor("bound", b::isFinishing);
		// Hands the bind screen's OK back to the login screen, which then finishes.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
		String id = MySelfInfo.getInstance().getUser().id;
		assertEquals("13900000007", Store.user(id).getString("user_tel"));
		assertEquals("qq", pref("app_type"));
		// Third-party login stores the provider and a display name in place of a phone and
		// password; restart logs in again from these values.
		assertEquals("QQ用户", pref("app_pwd"));

		restart();
		assertEquals(id, MySelfInfo.getInstance().getUser().id);
	}

	@Test
	public void aNewPhoneTakesTheCodeSentToIt() {
		loginAs("1");
		Activity t = open(UpdateTelActivity.class, null);
		type(t, R.id.phone_number, "13900000008");
		// With the server stopped, the code request must fail with a network-error toast and close
		// its waiting dialog.
		StubServer.stop();
		failsWithNetworkError(() -> t.findViewById(R.id.get_sign).performClick());
		StubServer.start();
		// No code was ever sent, so the change is refused with the failure toast.
		type(t, R.id.sign_number, "-0");
		click(t, R.id.verification);
		toast("修改失败,请重试");
		type(t, R.id.sign_number, code(t, "13900000008", "3"));
		click(t, R.id.verification);
		waitFor("changed", t::isFinishing);
		assertEquals("13900000008", Store.user("1").getString("user_tel"));
	}

	@Test
	public void networkErrorsCloseTheWaitingDialogsAndTheSplashGoesOn() {
		// Saved credentials make the splash try to auto-login while the server is down; the test
		// only needs the splash to go on to the next screen.
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "app_acount", "13800000001");
		SharedPreferencesUtil.setValue(RuntimeEnvironment.getApplication(), "app_pwd", "123456");
		StubServer.stop();
		Activity w = open(WelcomeActivity.class, null);
		waitFor("main screen", () -> {
			// Each poll advances the looper clock by 1 s so the splash timers fire, while
			// waitFor's 10 s limit counts real time.
			shadowOf(w.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return shadowOf(w).peekNextStartedActivity() != null;
		});
		// Both screens are opened without an intent; the matching new passwords let the forget
		// screen's verification get as far as a request.
		Activity b = open(BindingAccountActivity.class, null), f = open(ForgetPwdFirstStepActivity.class, null);
		type(f, R.id.update_new_pwd1, "newpw1");
		type(f, R.id.update_new_pwd2, "newpw1");
		for (Activity a : new Activity[] { b, f }) {
			type(a, R.id.phone_number, "13900000007");
			type(a, R.id.sign_number, "123456");
			failsWithNetworkError(() -> a.findViewById(R.id.get_sign).performClick());
			failsWithNetworkError(() -> a.findViewById(R.id.verification).performClick());
		}
	}

	/** Forgets the user as a new process would and runs the splash screen's auto-login. */
	private static void restart() {
		Context c = RuntimeEnvironment.getApplication();
		// Clearing both the in-memory user and its cache leaves only the saved preferences to
		// bring the user back.
		MySelfInfo.getInstance().setUser(null);
		MySelfInfo.getInstance().clearCache(c);
		open(WelcomeActivity.class, null);
		waitFor("auto-login", () -> MySelfInfo.getInstance().getUser() != null);
	}

	@Test
	public void restartLogsInByItself() {
		waitFor("logged in", login("13800000002", "123456")::isFinishing);
		restart();
		assertEquals("2", MySelfInfo.getInstance().getUser().id);
	}

	@Test
	public void logOutClearsUserAndPreferences() {
		waitFor("logged in", login("13800000001", "123456")::isFinishing);
		Activity s = open(AppSettingMainActivity.class, null);
		click(s, R.id.login_out);
		Dialog d = ShadowDialog.getLatestDialog();
		// Finds the button labelled 确定 and clicks it; if no such button exists, the search returns
		// null and the click throws.
		okButton(d.getWindow().getDecorView()).performClick();
		assertNull(MySelfInfo.getInstance().getUser());
		assertNull(MySelfInfo.getInstance().getCache(s));
		for (String key : new String[] { "app_type", "app_acount", "app_pwd", "app_header" }) {
			assertEquals("", pref(key));
		}
		// After logout the app opens the main screen.
		assertEquals(ModelA2MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	private static View okButton(View v) {
		// Depth-first; the first matching button in child order wins.
		if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = okButton(((ViewGroup) v).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		return null;
	}
}
