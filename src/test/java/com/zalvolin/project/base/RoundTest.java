/*
 * End-to-end Robolectric tests for the round detail screen, built with ShopDetailActivity against
 * the stub server's Store. The tests seed purchases through Store.buy, build a detail screen, and
 * wait for the server data to reach its views. They then follow clicks into the screens that each
 * button starts, using open() to turn the started Intent into a live activity. Shared helpers read
 * list rows without header and footer views and press the list footer to load the next page. The
 * last test checks through reflection that destroying a detail screen detaches its observers and
 * stops its banner.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Observable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.ShareSDK;
import stub.server.ShareApi;
import stub.server.Store;
import stub.server.StubServer;

public class RoundTest extends AppTest {

	/**
	 * Builds the detail screen for a round id, then waits until the title is filled, which marks
	 * the first server answer as shown.
	 */
	private static Activity detail(String fightId) {
		Activity a = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("fight_id", fightId)).setup().get();
		waitFor("detail", () -> text(a, R.id.titleTv).length() > 0);
		return a;
	}

	/** Clicks the view, then opens the screen that click started. */
	@SuppressWarnings("unchecked")
	private static Activity open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// If the click started nothing, next is null and the following line throws, so each caller
		// must click a view that starts a screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(c, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(Activity a) {
		ListView lv = a.findViewById(R.id.lsv_common);
		// Counts data rows only. An adapter holding 1 header, 10 rows and 1 footer gives 12 - 1 -
		// 1 = 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Loads the next page by clicking the first child of the adapter's last row, which is the list
	 * footer.
	 */
	private static void loadMore(Activity a) {
		ListView lv = a.findViewById(R.id.lsv_common);
		((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
	}

	@Test
	public void runningRoundShowsNeedLeftAndPagedJoiners() throws Exception {
		// Eleven purchases by user 2 take the joiner list past one page. The later assertions
		// expect 13 joiners in all, so 10 come on the first page and 3 after loadMore.
		for (int i = 0; i < 11; i++) {
			Store.buy(Store.user("2"), "101", 1);
		}
		Activity a = detail("101");
		assertEquals("总需100人次", text(a, R.id.tv_need_sum));
		assertEquals("剩余40人次", text(a, R.id.tv_leave_sum));
		waitFor("first page", () -> rows(a) >= 10);
		loadMore(a);
		waitFor("all 13 joiners", () -> rows(a) == 13);
		ListView lv = a.findViewById(R.id.lsv_common);
		// Header count plus 12 is the 13th and last data row, the oldest joiner.
		View oldest = lv.getAdapter().getView(lv.getHeaderViewsCount() + 12, null, lv);
		assertEquals("参与了37人次", ((TextView) oldest.findViewById(R.id.tv_num)).getText().toString());

		// The picture-and-text button opens a web screen that must load the good's good_href.
		WebView web = open(a, R.id.ll_twxq).findViewById(R.id.webview);
		assertEquals(Store.good("1").getString("good_href"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void fullRoundCountsDownRevealsASoldNumberAndOpensNextPeriod() throws Exception {
		loginAs("1");
		// User 1, who is logged in, buys 1 unit and user 2 buys 2, so three purchases go into
		// round 110.
		Store.buy(Store.user("1"), "110", 1);
		Store.buy(Store.user("2"), "110", 2);
		Activity a = detail("110");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_jxdjs).getVisibility());
		assertEquals("本次参与1人次", text(a, R.id.tv_bccy1));
		assertEquals("第2期正在火热进行......", text(a, R.id.tv_token));
		// goNextIv opens the next period while this round is still counting down, and the first
		// screen stays alive for the reveal.
		Activity next = open(a, R.id.goNextIv);
		waitFor("next period", () -> text(next, R.id.titleTv).startsWith("[第2期]"));
		assertEquals("剩余3人次", text(next, R.id.tv_leave_sum));
		// Polls for up to 10 seconds of real time. Each pass moves the main looper 100 ms forward
		// and sleeps 100 ms, until the lucky number view is filled.
		for (long end = System.currentTimeMillis() + 10000; text(a, R.id.tv_xyhm).isEmpty(); Thread.sleep(100)) {
			assertTrue("reveal", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		String win = text(a, R.id.tv_xyhm);
		// The winner is whichever user holds the shown number. The next line then checks that this
		// user really owns it.
		String winner = Store.luckyNumbers("110", "1").contains(win) ? "1" : "2";
		assertTrue(win, Store.luckyNumbers("110", winner).contains(win));
		assertEquals(Store.user(winner).getString("nick_name"), text(a, R.id.winnerTv));
		assertEquals("待确认", Store.winsOf(winner).get(0).getString("order_status"));
		assertEquals("第2期正在火热进行......", text(a, R.id.tv_token));

		WebView web = open(a, R.id.jsxq_finish).findViewById(R.id.webview);
		String page;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		// Looks for the formula "A % B + C = D" in the calculation page. D must equal the shown
		// number.
		Matcher m = Pattern.compile("(\\d+) % (\\d+) \\+ (\\d+) = (\\d+)").matcher(page);
		assertTrue(page, m.find());
		assertEquals(win, m.group(4));
		// The modulus 3 matches the 1 + 2 purchases made above. For example, A = 100 and C =
		// 10000001 give 1 + 10000001 = 10000002.
		assertEquals(Long.parseLong(win), Long.parseLong(m.group(1)) % 3 + Long.parseLong(m.group(3)));
	}

	@Test
	public void pastRoundsOpenAndPeriodJumps() throws Exception {
		// Round 112's past-rounds list holds one earlier round, which is round 90.
		Activity history = open(detail("112"), R.id.ll_wqjx);
		waitFor("past rounds", () -> rows(history) == 1);
		ListView lv = history.findViewById(R.id.lsv_common);
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).performClick();
		assertEquals("90", shadowOf(history).getNextStartedActivity().getStringExtra("fight_id"));

		// Typing period 1 must jump to round 90, and period 9 must fail with a toast.
		EditText period = history.findViewById(R.id.et_period);
		period.setText("1");
		history.findViewById(R.id.tv_go).performClick();
		waitFor("period 1", () -> shadowOf(history).peekNextStartedActivity() != null);
		assertEquals("90", shadowOf(history).getNextStartedActivity().getStringExtra("fight_id"));
		period.setText("9");
		history.findViewById(R.id.tv_go).performClick();
		waitFor("unknown period", () -> "该期不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void winnersCentreListsTheirRecordsAndNumbers() throws Exception {
		// The header image on finished round 90 opens the winner's centre, which is expected to
		// list 5 records.
		Activity centre = open(detail("90"), R.id.header_iv);
		waitFor("records", () -> rows(centre) == 5);
		ListView lv = centre.findViewById(R.id.lsv_common);
		// The numbers link in the first record must pass both the round and the user to the next
		// screen.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tv_look_num).performClick();
		Intent i = shadowOf(centre).getNextStartedActivity();
		assertEquals("90", i.getStringExtra("fight_id"));
		assertEquals("1", i.getStringExtra("user_id"));
	}

	@Test
	public void myNumbersListsTheNumbersBought() throws Exception {
		loginAs("2");
		// User 1 buys 2 units before user 2 buys 3. The logged-in user 2 should see only their own
		// 3 numbers, expected as 10000003 to 10000005.
		Store.buy(Store.user("1"), "104", 2);
		Store.buy(Store.user("2"), "104", 3);
		Activity nums = open(detail("104"), R.id.tv_ckxq);
		GridView grid = nums.findViewById(R.id.gv_num);
		waitFor("numbers", () -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(10000003 + i), grid.getAdapter().getItem(i));
		}
	}

	@Test
	public void shareButtonSharesTheRoundPageAndReportsIt() {
		loginAs("1");
		Activity a = detail("101");
		a.findViewById(R.id.top_right).performClick();
		waitFor("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// The shared URL is the round's web page on the stub server. The server must then receive
		// one report of type 4 from user 1.
		assertEquals(StubServer.BASE_URL + "page/shopDetail?fight_id=101", ShareSDK.lastShare.url);
		List<JSONObject> shares = ShareApi.shares;
		waitFor("reported", () -> shares.size() == 1);
		assertEquals("4", shares.get(0).getString("type"));
		assertEquals("1", shares.get(0).getString("user_id"));
	}

	@Test
	public void cartAnsweringOkClosesTheDetail() {
		loginAs("1");
		Activity a = detail("101");
		a.findViewById(R.id.shopCarView).performClick();
		// The cart is started for a result with request code 11. Answering RESULT_OK must finish
		// the detail screen.
		ShadowActivity.IntentForResult cart = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(11, cart.requestCode);
		shadowOf(a).receiveResult(cart.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachScreenPagesItsOwnRecordsAndNetworkErrorsEndTheLoading() {
		loginAs("1");
		for (int i = 0; i < 11; i++) {
			Store.buy(Store.user("2"), "101", 1);
		}
		// Two detail screens on the same round, plus one on round 999, which the server does not
		// know and which shows the retry view.
		Activity a = detail("101"), b = detail("101");
		Activity none = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("fight_id", "999")).setup().get();
		waitFor("first pages", () -> rows(a) == 10 && rows(b) == 10 && none.findViewById(R.id.tv_try_again).isShown());
		loadMore(b);
		waitFor("b's second page", () -> rows(b) == 13);
		// Clears earlier toasts so that the count below covers only the four failing actions made
		// while the server is down.
		ShadowToast.reset();
		StubServer.stop();
		// Four different failing calls: a's next page, b's share, a's join list and the retry on
		// the unknown round.
		loadMore(a);
		b.findViewById(R.id.top_right).performClick();
		a.findViewById(R.id.iv_join_list).performClick();
		none.findViewById(R.id.tv_try_again).performClick();
		waitFor("four errors told", () -> ShadowToast.shownToastCount() == 4);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// No loading dialog may stay on screen after a failure.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
		StubServer.start();
		// After the restart a still gets its own second page, so the failed load and b's paging
		// did not change a's page state.
		loadMore(a);
		waitFor("a's second page", () -> rows(a) == 13);
	}

	@Test
	public void tapsOnWhatTheRoundLacksDoNothing() {
		Activity none = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("fight_id", "999")).setup().get();
		waitFor("error view", () -> none.findViewById(R.id.network_error_view).getVisibility() == View.VISIBLE);
		// With no round data loaded, these taps must neither open a screen nor leave a dialog
		// showing.
		none.findViewById(R.id.ll_twxq).performClick();
		none.findViewById(R.id.top_right).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Empties round 90's winner and next round, and round 110's next round, so the header and
		// next buttons have no target.
		Store.fight("90").put("win_user_id", "");
		Store.fight("90").put("next_fight_id", "");
		Store.buy(Store.user("1"), "110", 3);
		Store.fight("110").put("next_fight_id", "");
		Activity revealed = detail("90"), counting = detail("110");
		revealed.findViewById(R.id.header_iv).performClick();
		revealed.findViewById(R.id.goNextIv).performClick();
		counting.findViewById(R.id.goNextIv).performClick();
		// With no next round id, the token text keeps its placeholder period.
		assertEquals("第n期正在火热进行......", text(counting, R.id.tv_token));
		for (Activity a : new Activity[] {none, revealed, counting}) {
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	/**
	 * Reads Observable's private mObservers list from each of the three refresh managers. It
	 * returns their sizes as one string, such as "2 1 0 ", so two snapshots can be compared.
	 */
	private static String observerCounts() throws Exception {
		Field f = Observable.class.getDeclaredField("mObservers");
		f.setAccessible(true);
		String counts = "";
		for (Object m : new Object[] {RefreshUserUIMsgMgr.newInstance(), RefreshUserMsgMgr.newInstance(), RefreshCarMgr.newInstance()}) {
			counts += ((List<?>) f.get(m)).size() + " ";
		}
		return counts;
	}

	@Test
	public void aClosedDetailLeavesNoObserverNorBannerMove() throws Exception {
		JSONObject good = Store.good("1");
		// Repeats the header image so that the banner has two pages and can move on its own.
		good.put("good_imgs", good.getString("good_header") + "," + good.getString("good_header"));
		String before = observerCounts();
		ActivityController<ShopDetailActivity> c = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("fight_id", "101")).setup();
		waitFor("detail", () -> text(c.get(), R.id.titleTv).length() > 0);
		ViewPager pager = c.get().findViewById(R.id.home_bannerviewpager);
		// 3.5 seconds of idling are enough for one automatic move, from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(1, pager.getCurrentItem());
		c.pause().stop().destroy();
		// Destroying the screen must restore each manager's observer count to its earlier value.
		assertEquals(before, observerCounts());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		// The pager stays on page 1 after another 3.5 seconds, so the automatic moves stopped with
		// the screen.
		assertEquals(1, pager.getCurrentItem());
	}
}
