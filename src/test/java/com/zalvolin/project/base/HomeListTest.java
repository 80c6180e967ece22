/*
 * Tests the home tab's goods grid against the stub server by building the main activity, reading
 * row titles out of the list's adapter, and comparing them with names computed from Store's
 * running rounds under the same ordering. home() must run before titles() or more(), because it
 * sets the goods field they both read. A page holds 10 rows. A click on the footer's first child
 * asks for the next page, and the sort views re-query the server. One test stops the server to
 * check that failed first and second pages can be requested again.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stub.server.Store;
import stub.server.StubServer;

/** The home tab's goods grid: paging and the sort tabs, against the server's running rounds. */
public class HomeListTest extends AppTest {

	/**
	 * Set by home() and read by titles() and more(). It is null until home() runs, so calling
	 * those helpers earlier throws NullPointerException.
	 */
	private ListView goods;

	private View home() {
		// setup() drives the activity through create, start and resume so its fragments are
		// attached. The decor view is then the root searched for the list.
		View home = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get().getWindow().getDecorView();
		goods = (ListView) home.findViewById(R.id.lsv_common);
		return home;
	}

	/** The goods' titles in the grid's order. */
	private List<String> titles() {
		List<String> list = new ArrayList<String>();
		// The cast holds because ListView wraps its adapter in a HeaderViewListAdapter once header
		// or footer views exist. Iterating the wrapped adapter skips those extra views, so only
		// goods rows are read.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) goods.getAdapter();
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			// A null convertView makes each row inflate afresh. A row can hold several tv_title
			// views, one per grid cell, and collect appends every one, so a two-cell row adds two
			// titles.
			collect(adapter.getWrappedAdapter().getView(i, null, goods), list);
		}
		return list;
	}

	private static void collect(View view, List<String> list) {
		// A matching view is not searched further, any other ViewGroup is searched depth-first,
		// and a leaf without the id adds nothing.
		if (view.getId() == R.id.tv_title) {
			list.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), list);
			}
		}
	}

	/** The running goods' names, sorted as the server is asked to. */
	private static List<String> expected(Comparator<JSONObject> order) {
		List<JSONObject> views = new ArrayList<JSONObject>();
		for (JSONObject f : Store.runningFights()) {
			views.add(Store.view(f));
		}
		// The id tie-breaker makes the expected list deterministic when sort keys are equal. The
		// assertions therefore assume the grid orders ties by ascending id.
		views.sort(order.thenComparingInt(v -> v.getIntValue("id")));
		List<String> names = new ArrayList<String>();
		for (JSONObject v : views) {
			names.add(v.getString("good_name"));
		}
		return names;
	}

	/** The load-more footer's text. */
	private TextView more() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) goods.getAdapter();
		// getCount() - 1 on the wrapping adapter is the footer's position, and the footer's first
		// child is its label.
		return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, goods)).getChildAt(0);
	}

	@Test
	public void listsFirstPageThenLoadsSecond() {
		home();
		waitFor("first page", () -> titles().size() == 10);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) goods.getAdapter();
		ViewGroup footer = (ViewGroup) adapter.getView(adapter.getCount() - 1, null, goods);
		footer.getChildAt(0).performClick();
		// After the second page the grid should hold every running round, so its size must match
		// Store.runningFights().size().
		waitFor("second page", () -> titles().size() == Store.runningFights().size());
		// The default order is now_people descending, with ties by ascending id.
		assertEquals(expected(Comparator.comparingInt((JSONObject v) -> v.getIntValue("now_people")).reversed()), titles());
	}

	@Test
	public void sortTabsChangeTheOrder() {
		View home = home();
		waitFor("first page", () -> titles().size() == 10);
		home.findViewById(R.id.view21).performClick();
		// Only one page has loaded after the tab click, so only the first 10 expected names are
		// compared.
		List<String> newest = expected(Comparator.comparing((JSONObject v) -> v.getString("create_time")).reversed()).subList(0, 10);
		waitFor("newest first", () -> titles().equals(newest));
		home.findViewById(R.id.view31).performClick();
		List<String> fullest = expected(Comparator.comparingInt((JSONObject v) -> v.getIntValue("progress")).reversed()).subList(0, 10);
		waitFor("most progress first", () -> titles().equals(fullest));
		// A second click on view31 flips the order, from progress descending to progress
		// ascending.
		home.findViewById(R.id.view31).performClick();
		List<String> emptiest = expected(Comparator.comparingInt((JSONObject v) -> v.getIntValue("progress"))).subList(0, 10);
		waitFor("least progress first", () -> titles().equals(emptiest));
	}

	@Test
	public void networkErrorsEndTheLoadingAndTheFailedPageIsAskedAgain() {
		StubServer.stop();
		failsWithNetworkError(this::home);
		// The count is taken first so that the wait below needs a new toast from the reload, not
		// the one left by the failed first load.
		int toasts = ShadowToast.shownToastCount();
		RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
		waitFor("reload fails", () -> ShadowToast.shownToastCount() > toasts);
		StubServer.start();
		RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
		waitFor("reload", () -> titles().size() == 10);

		StubServer.stop();
		more().performClick();
		// After a failed page 2 the footer label returns to the load-more text, so the same page
		// can be requested again with the next click.
		waitFor("page 2 fails", () -> "加载更多".equals(more().getText().toString()));
		StubServer.start();
		more().performClick();
		waitFor("page 2", () -> titles().size() == Store.runningFights().size());
	}

	@Test
	public void aLateReplyOfAnEarlierSortIsDropped() throws Exception {
		View home = home();
		waitFor("first page", () -> titles().size() == 10);
		home.findViewById(R.id.view21).performClick();
		home.findViewById(R.id.view31).performClick();
		// The sleep lets the reply to the view21 request arrive after the view31 click. The final
		// check requires the progress order, so that late reply must not replace the list.
		Thread.sleep(1000);
		List<String> fullest = expected(Comparator.comparingInt((JSONObject v) -> v.getIntValue("progress")).reversed()).subList(0, 10);
		waitFor("most progress first only", () -> titles().equals(fullest));
	}
}
