/*
 * Drives the app's wallet screens under Robolectric against the in-memory server data in Store and
 * StubServer: recharge, exchanging score for balance, the task and invitation lists, the prize
 * wheel page and the month card. Each test logs in as user "1", builds an activity, acts on its
 * views and then checks the toasts, the views and the user's stored fields. The toast helper waits
 * for an exact toast text and then clears it, so the next check cannot match an older toast. The
 * paid helper is the only place where the payment client answers paid.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.project.base.adapter.TwoTextAdapter;
import com.zalvolin.project.base.app.activity.monthcard.MonthCardMainActivity;
import com.zalvolin.project.base.app.activity.monthcard.MonthCardPayActivity;
import com.zalvolin.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.zalvolin.project.base.app.activity.tabfive.InviteFriendActivity;
import com.zalvolin.project.base.app.activity.tabfive.JiFenMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.TaskMainActivity;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import payment.PayClient;
import stub.server.Store;
import stub.server.StubServer;

public class WalletTest extends AppTest {

	@Test
	public void rechargeAnswersUnpaidAndOnlyATestSetPaymentCredits() {
		loginAs("1");
		ChongZhiMainActivity a = Robolectric.buildActivity(ChongZhiMainActivity.class).setup().get();
		a.findViewById(R.id.payBtn).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((ViewGroup) a.findViewById(R.id.ll_money)).getChildAt(0).performClick();
		a.findViewById(R.id.payBtn).performClick();
		// The payment client answers unpaid unless a test switches it, so the app reports an
		// unfinished payment and the balance stays at 100.
		toast("支付未完成");
		assertEquals("100", user("1").getString("user_money"));
		paid(a, "充值成功");
		assertEquals("110", user("1").getString("user_money"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void scoreIsExchangedForBalanceAndRefusedPastTheScore() {
		loginAs("1");
		JiFenMainActivity a = Robolectric.buildActivity(JiFenMainActivity.class, new Intent().putExtra("jifen_type", 1)).setup().get();
		ListView offers = a.findViewById(R.id.listview);
		waitFor("offers", () -> offers.getCount() == 3);
		// Exchanging the first offer leaves a score of 100 and raises the balance from 100 to 101.
		offers.performItemClick(null, 0, 0);
		toast("兑换成功");
		waitFor("new score", () -> text(a, R.id.scoreTv).equals("我的积分：100"));
		assertEquals("101", user("1").getString("user_money"));
		// The second offer costs more than the 100 points left, so it is refused and user_score
		// stays 100.
		offers.performItemClick(null, 1, 1);
		toast("积分不足");
		assertEquals("100", user("1").getString("user_score"));
	}

	@Test
	public void tasksAndInvitationsShowTheServersData() {
		loginAs("1");
		// Seeds a purchase and two levels of invited users; the expected task states and the level
		// counts below depend on this data.
		Store.buy(user("1"), "101", 1);
		JSONObject friend = Store.createUser("13800000009", "123456", "新朋友");
		friend.put("recommend_user_id", "1");
		Store.createUser("13800000010", "123456", "朋友的朋友").put("recommend_user_id", friend.getString("id"));
		ListView tasks = Robolectric.buildActivity(TaskMainActivity.class).setup().get().findViewById(R.id.listview);
		waitFor("tasks", () -> tasks.getCount() == 4);
		String[] done = new String[4];
		for (int i = 0; i < 4; i++) {
			done[i] = ((TwoTextAdapter) tasks.getAdapter()).getItem(i)[1];
		}
		assertArrayEquals(new String[] {"未完成", "未完成", "已完成", "已完成"}, done);

		InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		ViewGroup levels = a.findViewById(R.id.ll_level);
		// Waits on the level-3 label until the counts arrive; the chain friend to friend-of-friend
		// gives one level-2 friend and no level-3 friend.
		waitFor("counts", () -> ((TextView) levels.getChildAt(2)).getText().toString().equals("三级好友(0)"));
		assertEquals("二级好友(1)", ((TextView) levels.getChildAt(1)).getText().toString());
		// The list opens on level 1; clicking the level-2 tab reloads it with the
		// friend-of-friend.
		waitFor("level 1", () -> "新朋友".equals(firstRow(a)));
		levels.getChildAt(1).performClick();
		waitFor("level 2", () -> "朋友的朋友".equals(firstRow(a)));
	}

	@Test
	public void wheelPageLoadsForTheUserAndRecordsOneDrawADay() throws Exception {
		loginAs("1");
		DaZhuanPanActivity a = Robolectric.buildActivity(DaZhuanPanActivity.class).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Config.BASE_URL + "page/wheel?user_id=1", url);
		assertTrue(get(url).contains("开始抽奖"));
		assertTrue(get(url + "&draw=1").contains("抽奖结果："));
		// A second draw on the same day is refused instead of drawn.
		assertTrue(get(url + "&draw=1").contains("今天已抽过"));
		DaZhuanPanActivity b = Robolectric.buildActivity(DaZhuanPanActivity.class).setup().get();
		// A fresh activity loads the draw history; firstRow gives null until rows arrive, hence
		// the null check.
		waitFor("history", () -> firstRow(b) != null && firstRow(b).startsWith("夺宝达人 抽中 "));
	}

	@Test
	public void monthCardClaimsOnceADayOnlyWhileACardRuns() {
		loginAs("1");
		ActivityController<MonthCardMainActivity> card = Robolectric.buildActivity(MonthCardMainActivity.class).setup();
		GridView days = card.get().findViewById(R.id.gridview);
		waitFor("days", () -> days.getCount() == 30);
		// With no card bought, claiming is refused at once, so the toast is read directly rather
		// than waited for.
		today(days).performClick();
		assertEquals("您还没有购买月卡或者您的月卡已到期！", ShadowToast.getTextOfLatestToast());

		MonthCardPayActivity pay = Robolectric.buildActivity(MonthCardPayActivity.class).setup().get();
		waitFor("price", () -> text(pay, R.id.infoTv).startsWith("月卡25元"));
		paid(pay, "购买成功");
		// Pausing and resuming makes the screen reload, so it picks up the newly bought card.
		card.pause().resume();
		waitFor("card", () -> text(card.get(), R.id.rl_buy).equals("立即续费"));
		today(days).performClick();
		toast("领取成功，获得1夺宝币");
		today(days).performClick();
		toast("今天已经领取过了");
		// A balance of 101 shows that only the first claim credited its one coin.
		assertEquals("101", user("1").getString("user_money"));
		StubServer.stop();
		card.pause().resume();
		// With the server stopped, the reload fails: the error view appears and the loading dialog
		// is closed.
		waitFor("the error view", () -> card.get().findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Pays through the provider stand-in, set paid by this test only. */
	private static void paid(Activity a, String expected) {
		PayClient.setPaidForTest(true);
		try {
			a.findViewById(R.id.payBtn).performClick();
			toast(expected);
		} finally {
			// Reset in finally, so later payments answer unpaid even when the toast wait fails.
			PayClient.setPaidForTest(false);
		}
	}

	private static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private static JSONObject user(String id) {
		return Store.user(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String firstRow(Activity a) {
		PullToRefreshListView list = a.findViewById(R.id.lsv_common);
		// Gives column 0 of the first row's String[], or null while the list is empty.
		return list.getRefreshAdapter().getCount() == 0 ? null : ((String[]) list.getRefreshAdapter().getItem(0))[0];
	}

	private static View today(GridView days) {
		// Builds cell 0's view from the adapter, which the tests treat as today's cell.
		return days.getAdapter().getView(0, null, days);
	}

	private static String get(String url) throws Exception {
		// Fetches the page outside the WebView and reads the whole body as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
