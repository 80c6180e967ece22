/*
 * Robolectric tests for shared purchases ("shares"), the article tabs and the rewards for sharing,
 * all run against the stub server. Share lists come from ShareMainActivity, filtered by the
 * from_type extra, and are read back as entity ids. Clicks hand their started Intent on through
 * the application's shadow, and nextStarted() pops it to build the next screen. Article rewards
 * are checked both through the UI and by calling AppBo.saveNewsShare directly.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.project.base.app.activity.ImageBrowserActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareDetailActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareMainActivity;
import com.zalvolin.project.base.app.activity.tabthree.NewsDetailActivity;
import com.zalvolin.project.base.app.activity.tabthree.TabThreeActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.NewsEntity;
import com.zalvolin.project.base.entity.ShareEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import cn.sharesdk.framework.ShareSDK;
import stub.server.ShareApi;
import stub.server.Store;
import stub.server.StubServer;

public class ShareTest extends AppTest {

	@Test
	public void findTabListsSharesNewestFirstAndByUserOrRound() {
		Intent intent = findRow(R.id.view_sd);
		assertEquals(ShareMainActivity.class.getName(), intent.getComponent().getClassName());
		// Unfiltered, the store's three shares come back as 2, 1, 3.
		assertEquals(Arrays.asList("2", "1", "3"), ids(shareList(intent)));
		Intent mine = new Intent().putExtra("from_type", 1).putExtra("user_id", "1");
		assertEquals(Arrays.asList("2", "3"), ids(shareList(mine)));
		Intent round = new Intent().putExtra("from_type", 2).putExtra("goods_fight_id", "90");
		assertEquals(Arrays.asList("2"), ids(shareList(round)));
	}

	@Test
	public void detailShowsTheShareOpensItsImagesAndReportsAShare() {
		PullToRefreshListView list = shareList(new Intent().putExtra("from_type", 2).putExtra("goods_fight_id", "90"));
		// Round 90 has one share, id 2. Clicking its row starts the detail screen.
		list.getRefreshAdapter().getView(0, null, list).performClick();
		Activity detail = Robolectric.buildActivity(ShareDetailActivity.class, nextStarted()).setup().get();
		TextView title = detail.findViewById(R.id.titleTv);
		waitFor("the share", () -> title.getText().length() > 0);
		assertEquals("U盘到手啦", title.getText().toString());
		assertEquals("(第1期)金士顿U盘 16G", text(detail, R.id.goodTv));
		assertEquals("8人次", text(detail, R.id.joinTv));
		assertEquals(Store.fight("90").getString("win_num"), text(detail, R.id.luckyNumTv));

		GridView grid = detail.findViewById(R.id.gridview);
		// Clicking the second image opens the browser with both images, already moved to index 1.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent browse = nextStarted();
		assertEquals(2, browse.getStringArrayExtra("image_browser_imgs").length);
		ViewPager pager = Robolectric.buildActivity(ImageBrowserActivity.class, browse).setup().get().findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());

		loginAs("2");
		// Sharing as user 2 reports type 9 with the share id 2 as its target.
		detail.findViewById(R.id.top_right_title).performClick();
		waitFor("the share report", () -> !ShareApi.shares.isEmpty());
		assertEquals("U盘到手啦", ShareSDK.lastShare.text);
		JSONObject report = ShareApi.shares.get(0);
		assertEquals(Arrays.asList("2", "9", "2"), Arrays.asList(report.getString("user_id"), report.getString("type"), report.getString("target_id")));

		Intent unknown = new Intent().putExtra("bask_id", "404");
		// An unknown share id 404 must end in the load-failure toast.
		Robolectric.buildActivity(ShareDetailActivity.class, unknown.setClass(detail, ShareDetailActivity.class)).setup();
		waitFor("the failure", () -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void networkErrorsEndTheLoadingAndSaySo() {
		// Adds 9 copies of the first share, with ids "100" to "108", so the list fills a 10-row
		// first page and shows its footer.
		for (int i = 0; i < 9; i++) {
			ShareApi.basks.add(new JSONObject(ShareApi.basks.get(0)).fluentPut("id", "10" + i));
		}
		StubServer.stop();
		failsWithNetworkError(() -> Robolectric.buildActivity(ShareMainActivity.class, new Intent()).setup());
		StubServer.start();
		PullToRefreshListView list = shareList(new Intent());
		assertEquals(10, list.getRefreshAdapter().getCount());
		// The footer's "more" view is taken while the server runs, then clicked while it is down.
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		StubServer.stop();
		failsWithNetworkError(() -> more.performClick());
		StubServer.start();

		Intent one = new Intent(RuntimeEnvironment.getApplication(), ShareDetailActivity.class).putExtra("bask_id", "2");
		Activity detail = Robolectric.buildActivity(ShareDetailActivity.class, one).setup().get();
		waitFor("the share", () -> text(detail, R.id.titleTv).length() > 0);
		StubServer.stop();
		// Both sharing from a loaded detail and reloading that detail must fail with the server
		// down.
		failsWithNetworkError(() -> detail.findViewById(R.id.top_right_title).performClick());
		failsWithNetworkError(() -> Robolectric.buildActivity(ShareDetailActivity.class, one).setup());
	}

	@Test
	public void articleTabsListTheirArticlesAndDetailLoadsItsPage() throws Exception {
		Activity tabs = Robolectric.buildActivity(TabThreeActivity.class, findRow(R.id.view_share)).setup().get();
		// Tabs 0 and 1 load first, each adding one article, and titles() gathers them across every
		// list.
		waitFor("pages 0 and 1", () -> titles(tabs).equals(Arrays.asList("新手指南：一元夺宝怎么玩", "幸运号码是怎么算出来的")));
		PullToRefreshListView first = lists(tabs.getWindow().getDecorView()).get(0);
		// The first item sits after any header views. Its started Intent is kept for the detail
		// screen below.
		first.performItemClick(null, first.getHeaderViewsCount(), 0);
		Intent open = nextStarted();
		// view4 opens the fourth tab, index 3, whose list then adds its own article.
		tabs.findViewById(R.id.view4).performClick();
		waitFor("page 3", () -> titles(tabs).contains("邀请好友一起夺宝"));

		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(Store.url("page/article?id=1"), url);
		// The "\A" delimiter makes next() return the whole response as one string.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
			assertTrue(page.next().contains("新手指南：一元夺宝怎么玩"));
		}
	}

	@Test
	public void sharingAnArticleRewardsOncePerArticleAndUser() {
		loginAs("1");
		// Converts the first stored article into the entity that the detail screen expects as an
		// extra.
		NewsEntity article = JsonUtil.toObject(Store.articles().get(0).toJSONString(), NewsEntity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_entity", article);
		Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get().findViewById(R.id.shareBtn).performClick();
		// User 1's score reaches 210 after the first share of article 1.
		waitFor("the reward", () -> "210".equals(Store.user("1").getString("user_score")));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// Sharing article 1 again answers status 0 but keeps the score at 210. Article 2 adds 10,
		// giving 220, and the unknown article 404 answers status 1.
		assertEquals("0", saveNewsShare("1").getStatus());
		assertEquals("210", Store.user("1").getString("user_score"));
		assertEquals("0", saveNewsShare("2").getStatus());
		assertEquals("220", Store.user("1").getString("user_score"));
		assertEquals("1", saveNewsShare("404").getStatus());
		loginAs("2");
		// The reward is per user and article, so user 2 is still rewarded for article 1.
		saveNewsShare("1");
		assertEquals("90", Store.user("2").getString("user_score"));
	}

	private Intent findRow(int row) {
		// Builds the main screen and clicks the row inside the fragment at frag_three, then
		// returns the Intent that the click started.
		ModelA2MainActivity main = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		main.getSupportFragmentManager().findFragmentById(R.id.frag_three).getView().findViewById(row).performClick();
		return nextStarted();
	}

	private static Intent nextStarted() {
		// Pops the next Intent started anywhere in the application, so each Intent is read once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private PullToRefreshListView shareList(Intent intent) {
		// Sets the target class and keeps the caller's filter extras. The method returns once the
		// first rows have arrived.
		intent.setClass(RuntimeEnvironment.getApplication(), ShareMainActivity.class);
		Activity a = Robolectric.buildActivity(ShareMainActivity.class, intent).setup().get();
		PullToRefreshListView list = a.findViewById(R.id.lsv_common);
		waitFor("the shares", () -> list.getRefreshAdapter().getCount() > 0);
		return list;
	}

	private static List<String> ids(PullToRefreshListView list) {
		List<String> ids = new ArrayList<String>();
		for (Object o : list.getRefreshAdapter().getItemList()) {
			ids.add(((ShareEntity) o).id);
		}
		return ids;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Collects every PullToRefreshListView under v, depth first, in child order.
	 */
	private static List<PullToRefreshListView> lists(View v) {
		List<PullToRefreshListView> found = new ArrayList<PullToRefreshListView>();
		if (v instanceof PullToRefreshListView) {
			found.add((PullToRefreshListView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found.addAll(lists(((ViewGroup) v).getChildAt(i)));
		}
		return found;
	}

	/**
	 * Joins the article titles of all lists in the window, in the order the views were found.
	 */
	private static List<String> titles(Activity a) {
		List<String> titles = new ArrayList<String>();
		for (PullToRefreshListView l : lists(a.getWindow().getDecorView())) {
			for (Object o : l.getRefreshAdapter().getItemList()) {
				titles.add(((NewsEntity) o).title);
			}
		}
		return titles;
	}

	/** Asks for an article share reward as the logged-in user; waits for the answer. */
	private static BaseResp saveNewsShare(String id) {
		// A one-element array lets the anonymous callback hand back its answer. onNetWorkError
		// leaves it null, so the wait succeeds only through call.
		final BaseResp[] answer = new BaseResp[1];
		AppBo.newInstance(RuntimeEnvironment.getApplication()).saveNewsShare(new HttpCallBack<BaseResp>() {
			public void call(BaseResp response) {
				answer[0] = response;
			}

			public void progress(Object... obj) {
			}

			public void onNetWorkError() {
			}
		}, id);
		waitFor("the answer", () -> answer[0] != null);
		return answer[0];
	}
}
