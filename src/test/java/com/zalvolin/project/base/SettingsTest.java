package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.tools.SharedPreferencesUtil;
import com.zalvolin.project.base.app.activity.AdvertBannerWebViewActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.setting.AboutUsToWebActivity;
import com.zalvolin.project.base.app.activity.setting.AppSettingMainActivity;
import com.zalvolin.project.base.app.activity.setting.CustomServiceActivity;
import com.zalvolin.project.base.app.activity.setting.DisclaimerActivity;
import com.zalvolin.project.base.app.activity.setting.SuggestionActivity;
import com.zalvolin.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.zalvolin.project.base.app.activity.tabone.CommonQuestionActivity;
import com.zalvolin.project.base.common.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import stub.server.SettingApi;
import stub.server.Store;
import stub.server.StubServer;

/** Settings, feedback, customer service, the version check and the web pages. */
public class SettingsTest extends AppTest {

	/**
	 * Builds the activity with no Intent extras and runs it through its full setup.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	@Test
	public void pushAndSoundSwitchesPersistAndReachThePushService() {
		Activity settings = open(AppSettingMainActivity.class);
		// The first click turns push off, stores IS_PUSH as false and stops the push service. A
		// second click starts it again.
		settings.findViewById(R.id.set_push_iv).performClick();
		assertTrue(JPushInterface.pushStopped);
		assertFalse(SharedPreferencesUtil.getBoolean(settings, "IS_PUSH", true));
		settings.findViewById(R.id.set_push_iv).performClick();
		assertFalse(JPushInterface.pushStopped);

		settings.findViewById(R.id.set_push_sound_iv).performClick();
		assertFalse(SharedPreferencesUtil.getBoolean(settings, "IS_SOUND", true));
		// With sound off, notification builder 101 keeps only vibration as its default.
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.builders.get(101).notificationDefaults);
		// Reopening settings must keep vibration-only, so the choice is read back from the
		// preferences on creation.
		open(AppSettingMainActivity.class);
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.builders.get(101).notificationDefaults);
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		loginAs("1");
		Activity suggest = open(SuggestionActivity.class);
		// Empty content is refused at once with a toast, before any request goes out.
		suggest.findViewById(R.id.sugget_sure_btn).performClick();
		assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) suggest.findViewById(R.id.suggest_content)).setText("希望多上新品");
		((EditText) suggest.findViewById(R.id.suggest_liaoxi)).setText("QQ 12345");
		suggest.findViewById(R.id.sugget_sure_btn).performClick();
		waitFor("feedback stored", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("希望多上新品", SettingApi.suggestions.get(0).getString("content"));
		// The contact field is sent as the suggestion's title.
		assertEquals("QQ 12345", SettingApi.suggestions.get(0).getString("title"));
		assertEquals("我们的联系电话: 400-800-1234", ((TextView) suggest.findViewById(R.id.phoneTv)).getText().toString());
	}

	@Test
	public void networkErrorsEndTheLoadingAndSaySo() {
		loginAs("1");
		StubServer.stop();
		// With the server stopped, opening customer service, opening feedback and submitting
		// feedback must each fail through the inherited network-error check.
		failsWithNetworkError(() -> open(CustomServiceActivity.class));
		Activity suggest = failsWithNetworkError(() -> open(SuggestionActivity.class));
		EditText content = suggest.findViewById(R.id.suggest_content);
		content.setText("希望多上新品");
		failsWithNetworkError(() -> suggest.findViewById(R.id.sugget_sure_btn).performClick());
		// A failed submit must keep the typed text so that the user can send it again.
		assertEquals("希望多上新品", content.getText().toString());
	}

	@Test
	public void customServiceShowsTheServersContacts() {
		Activity service = open(CustomServiceActivity.class);
		TextView mail = (TextView) service.findViewById(R.id.mailTv);
		// Waits until the mail line ends with the e-mail address the server holds.
		waitFor("contacts", () -> mail.getText().toString().endsWith(Store.staticData().getString("email")));
		assertEquals("客服QQ：" + Store.staticData().getString("qq"), ((TextView) service.findViewById(R.id.qqTv)).getText().toString());
	}

	@Test
	public void updateCheckSaysCurrentThenOffersTheNewerVersion() {
		Activity settings = open(AppSettingMainActivity.class);
		settings.findViewById(R.id.set_update_btn).performClick();
		// With only the current version in the store, the check answers with a toast.
		waitFor("current", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// A newer Android entry with version code 2 goes into the store. The next check must show
		// a dialog that names version 2.0.
		JSONObject newer = JSONObject.parseObject("{\"type\":\"android\",\"version_code\":\"2\",\"version\":\"2.0\","
				+ "\"app_desc\":\"新功能\",\"download_href\":\"" + Config.BASE_URL + "page/download\"}");
		Store.versions().add(newer);
		settings.findViewById(R.id.set_update_btn).performClick();
		waitFor("upgrade offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本：2.0"));
	}

	@Test
	public void aboutDisclaimerAndQuestionsLoadTheServersPages() throws Exception {
		// The pages, screens and expected titles pair up by index: about, disclaimer and common
		// questions.
		String[][] pages = { { "about", "关于我们" }, { "disclaimer", "免责声明" }, { "question", "常见问题" } };
		Class<?>[] screens = { AboutUsToWebActivity.class, DisclaimerActivity.class, CommonQuestionActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = open(screens[i].asSubclass(Activity.class));
			String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals(Config.BASE_URL + "page/" + pages[i][0], url);
			// Fetches the page from the stub server to check that it holds the expected title.
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pages[i][1]));
			}
		}
	}

	@Test
	public void advertBridgeOpensRechargeOrLogin() {
		// Uses the second advert's link, which the screen loads with user_id appended.
		String href = Store.adverts().get(1).getString("url");
		Intent intent = new Intent().putExtra("advert_href", href).putExtra("advert_title", "充值送好礼");
		AdvertBannerWebViewActivity page = Robolectric.buildActivity(AdvertBannerWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Logged out, user_id is appended empty. The bridge's recharge call then opens login.
		assertEquals(href + "user_id=", shadowOf(web).getLastLoadedUrl());
		((AdvertBannerWebViewActivity.WebHelper) shadowOf(web).getJavascriptInterface("duobaoapi")).gotochongzhiview();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// After login the same Intent loads the page with user_id=1, and the bridge opens
		// recharge.
		loginAs("1");
		page = Robolectric.buildActivity(AdvertBannerWebViewActivity.class, intent).setup().get();
		web = (WebView) page.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("user_id=1"));
		((AdvertBannerWebViewActivity.WebHelper) shadowOf(web).getJavascriptInterface("duobaoapi")).gotochongzhiview();
		assertEquals(ChongZhiMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
