/*
 * Drives flows across home, the bottom bar, tab two, search, categories, fast buy, daily sign-in
 * and the cart against the stub server. Views are clicked and results are read back through list
 * adapters, toasts, next-started intents and Store. Store is seeded or read directly to build
 * expectations, and loginAs switches the signed-in user between steps of one test. frag,
 * homeHeader and titles find fragment views and read row titles. Keep collects the asynchronous
 * responses of direct AppBo calls.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.project.base.app.activity.fastbuy.FastBuyMainActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabone.FenLeiMainActivityNew;
import com.zalvolin.project.base.app.activity.tabone.ProductsListActivity;
import com.zalvolin.project.base.app.activity.tabone.ProductsSearchActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.WinKonwEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;

/** Home, the bottom bar, tab two, search, categories, fast buy, sign-in and adding to the cart. */
public class HomeTest extends AppTest {

	@Test
	public void bottomBarSwitchesTabsAsksAGuestToLogInForMeAndMoreOpensTabTwo() {
		FragmentActivity main = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		View bar = frag(main, R.id.bottom_bar);
		bar.findViewById(R.id.tab_bottom_five_btn).performClick();
		// A guest tapping the fifth tab gets the login toast and a LoginActivity start, and
		// frag_five stays hidden.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, frag(main, R.id.frag_five).getVisibility());

		// The same activity and bar view are reused after loginAs, so the second tap is expected
		// to see the login without any rebuild.
		loginAs("1");
		bar.findViewById(R.id.tab_bottom_five_btn).performClick();
		assertEquals(View.VISIBLE, frag(main, R.id.frag_five).getVisibility());
		assertEquals(View.GONE, frag(main, R.id.frag_one).getVisibility());

		homeHeader(main).findViewById(R.id.moreTv).performClick();
		assertEquals(View.VISIBLE, frag(main, R.id.frag_two).getVisibility());
		assertEquals(View.GONE, frag(main, R.id.frag_five).getVisibility());
		// Besides switching to frag_two, moreTv must mark the second bar button with the
		// tab_text_on colour.
		assertEquals(main.getResources().getColor(R.color.tab_text_on), ((TextView) bar.findViewById(R.id.tab_bottom_two_btn)).getCurrentTextColor());
	}

	@Test
	public void tabTwoPagesAnnouncedRoundsAndReloadsWhenACountdownEnds() throws Exception {
		JSONObject user = Store.user("2");
		Store.addMoney(user, new BigDecimal(1000));
		for (String good : "11,10,9,4,8,12,2,5,6,7".split(",")) {
			JSONObject f = Store.currentFight(good);
			// Buying need_people minus now_people shares fills each round exactly. For example,
			// need 10 with 3 taken buys 7.
			Store.buy(user, f.getString("id"), f.getIntValue("need_people") - f.getIntValue("now_people"));
		}
		FragmentActivity main = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		ListView list = (ListView) frag(main, R.id.frag_two).findViewById(R.id.lsv_common);
		// Page 1 is expected to hold 10 rows and page 2 to add one more, 11 in all.
		waitFor("page 1", () -> titles(list).size() == 10);
		assertEquals("[第6期]50元话费充值", titles(list).get(0));

		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick(); // 加载更多
		waitFor("page 2", () -> titles(list).size() == 11);
		assertEquals("[第1期]金士顿U盘 16G", titles(list).get(10));

		// The sleep lets the countdown pass in real time, and idleFor then runs the main looper's
		// delayed tasks for the same span. The test relies on both so that the reload is expected
		// after the reveal.
		Thread.sleep(Store.countdownMs());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Store.countdownMs()));
		// getItemAtPosition counts header views, so position 1 is not necessarily the second goods
		// row.
		waitFor("reload after the reveal", () -> titles(list).size() == 10
				&& "已揭晓".equals(((WinKonwEntity) list.getItemAtPosition(1)).status));
	}

	@Test
	public void searchFindsGoodsByKeywordAndAHotTypeOpensItsList() {
		ProductsSearchActivity search = Robolectric.buildActivity(ProductsSearchActivity.class).setup().get();
		// An empty keyword must be refused with a toast before any search runs.
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		((TextView) search.findViewById(R.id.et_search)).setText("会员");
		search.findViewById(R.id.tv_search).performClick();
		ListView result = (ListView) search.findViewById(R.id.lv_result);
		waitFor("results", () -> titles(result).size() == 2);
		assertEquals(Arrays.asList("第2期,QQ会员一个月", "第1期,爱奇艺会员周卡"), titles(result));

		GridView grid = (GridView) search.findViewById(R.id.gv_hot);
		waitFor("hot types", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		// Position 1 picks the second hot type. The started intent carries its title and tab_id,
		// which are fed straight into ProductsListActivity below.
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals("电脑办公", open.getStringExtra("title"));
		assertEquals("2", open.getStringExtra("tab_id"));
		ListView products = (ListView) Robolectric.buildActivity(ProductsListActivity.class, open).setup().get()
				.findViewById(R.id.lsv_common);
		waitFor("products of the type", () -> titles(products).size() == 3);
	}

	@Test
	public void categoryListsAllGoodsThenItsGoods() {
		FenLeiMainActivityNew fenLei = Robolectric.buildActivity(FenLeiMainActivityNew.class).setup().get();
		ListView types = (ListView) fenLei.findViewById(R.id.lvTab1);
		ListView goods = (ListView) fenLei.findViewById(R.id.lsv_common);
		waitFor("types", () -> types.getCount() == 5);
		// Position 0 is only rendered here, not clicked. The list is then expected to show all 12
		// goods.
		types.getAdapter().getView(0, null, types);
		waitFor("all goods (全部)", () -> titles(goods).size() == 12);
		// Clicking the view rendered for position 4 selects the fifth type, which narrows the
		// goods to 5.
		types.getAdapter().getView(4, null, types).performClick();
		waitFor("虚拟充值", () -> titles(goods).size() == 5);
	}

	@Test
	public void fastBuyFiltersByPeople() {
		FastBuyMainActivity fast = Robolectric.buildActivity(FastBuyMainActivity.class).setup().get();
		ListView list = (ListView) fast.findViewById(R.id.lsv_common);
		waitFor("2 people", () -> titles(list).equals(Arrays.asList("爱奇艺会员周卡")));
		// view3 inside row 1 switches the filter. Each people count is expected to show exactly
		// one product.
		list.getAdapter().getView(1, null, list).findViewById(R.id.view3).performClick();
		waitFor("5 people", () -> titles(list).equals(Arrays.asList("5元京东E卡")));
	}

	@Test
	public void networkErrorsEndTheLoading() {
		StubServer.stop();
		// ProductsListActivity is given the same title and tab_id extras the hot-type click
		// produces. Each load must fail with the server stopped.
		failsWithNetworkError(() -> Robolectric.buildActivity(ProductsListActivity.class, new Intent().putExtra("title", "电脑办公").putExtra("tab_id", "2")).setup());
		failsWithNetworkError(() -> Robolectric.buildActivity(FastBuyMainActivity.class).setup());
	}

	@Test
	public void signInOncePerDay() {
		FragmentActivity main = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		// view4 in the home header is the sign-in entry. A guest tap starts LoginActivity instead.
		View signIn = homeHeader(main).findViewById(R.id.view4);
		signIn.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		loginAs("1");
		signIn.performClick();
		TextView meSign = (TextView) frag(main, R.id.frag_five).findViewById(R.id.qiandao);
		waitFor("signed in", () -> "已签到".equals(meSign.getText().toString()));
		assertEquals("签到成功，获得10积分", ShadowToast.getTextOfLatestToast());
		// The score goes from 200 to 210, matching the 10 points in the toast.
		assertEquals("210", Store.user("1").getString("user_score"));

		signIn.performClick();
		waitFor("refused", () -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// A second same-day sign-in is refused and the score stays at 210.
		assertEquals("210", Store.user("1").getString("user_score"));
	}

	@Test
	public void addToCartNeedsLoginThenAdds() {
		ProductsSearchActivity search = Robolectric.buildActivity(ProductsSearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.et_search)).setText("U盘");
		search.findViewById(R.id.tv_search).performClick();
		ListView result = (ListView) search.findViewById(R.id.lv_result);
		waitFor("results", () -> titles(result).size() == 1);
		// The row is rendered detached from the list. Its add button first sends a guest to
		// LoginActivity, and then adds the good once user 2 is signed in.
		View add = result.getAdapter().getView(0, null, result).findViewById(R.id.addCarTv);
		add.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		loginAs("2");
		add.performClick();
		waitFor("added", () -> "已加入清单".equals(ShadowToast.getTextOfLatestToast()));
		Keep cart = new Keep();
		AppBo.newInstance(search).getShopCartList(cart);
		waitFor("cart", () -> !cart.isEmpty());
		// The response data is JSON with a shopCartList array, and its first row is expected to be
		// good 12 with quantity 1.
		JSONObject row = JSONObject.parseObject(cart.get(0).getData()).getJSONArray("shopCartList").getJSONObject(0);
		assertEquals("12", row.getString("good_id"));
		assertEquals("1", row.getString("buy_num"));
	}

	private static View frag(FragmentActivity a, int id) {
		// This throws NullPointerException if no fragment is attached under the id.
		return a.getSupportFragmentManager().findFragmentById(id).getView();
	}

	/** The home tab's list header (banner, quick entries, latest results). */
	private static View homeHeader(FragmentActivity main) {
		ListView list = (ListView) frag(main, R.id.frag_one).findViewById(R.id.lsv_common);
		// The header is taken at adapter position 1 of the home tab's list.
		return list.getAdapter().getView(1, null, list);
	}

	/** The tv_title texts of a list's rows (the first cell of a grid row; none for an empty one). */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// The range skips header and footer positions. For example, 1 header, 10 rows and 1 footer
		// give a count of 12, and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// findViewById returns the first match, so only the first cell of a grid row is read.
			// Rows with no tv_title are skipped.
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
			if (title != null) {
				out.add(title.getText().toString());
			}
		}
		return out;
	}

	/**
	 * Keep serves as both the callback and the result list, appending each response. Progress and
	 * network errors are ignored, so a failed request leaves it empty.
	 */
	private static class Keep extends ArrayList<BaseResp> implements HttpCallBack<BaseResp> {
		public void call(BaseResp resp) {
			add(resp);
		}

		public void progress(Object... obj) {
		}

		public void onNetWorkError() {
		}
	}
}
