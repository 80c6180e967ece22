/*
 * Covers purchase records, prizes and shares. win() fills a round for user 1 and waits until Store
 * records the win. The tests then push the first win's button through its confirm screens and
 * check list adapters and Store. Stopping and restarting the server around clicks checks that
 * network failures end loading and that a retry succeeds. call() turns an asynchronous AppBo
 * callback into a returned BaseResp for direct server checks, such as confirming an order twice or
 * sharing as a non-winner.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.project.base.app.activity.tabfive.DuoBaoHistoryActivity;
import com.zalvolin.project.base.app.activity.tabfive.PickKaMiActivity;
import com.zalvolin.project.base.app.activity.tabfive.PublishShareActivity;
import com.zalvolin.project.base.app.activity.tabfive.UpdateAddressActivity;
import com.zalvolin.project.base.app.activity.tabfive.WinHistoryActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.SureChongZhiActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.KaMiEntity;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.entity.WinEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stub.server.RecordApi;
import stub.server.ShareApi;
import stub.server.Store;
import stub.server.StubServer;

public class RecordsTest extends AppTest {

	@Test
	public void recordsListFiltersByStatusTab() {
		loginAs("1");
		DuoBaoHistoryActivity a = Robolectric.buildActivity(DuoBaoHistoryActivity.class).setup().get();
		PullToRefreshListView list = a.findViewById(R.id.lsv_common);
		// User 1 is expected to have 5 records in all. The done tab holds 1, round 90, and the
		// running tab holds 4.
		waitFor("all records", () -> list.getRefreshAdapter().getCount() == 5);
		a.findViewById(R.id.tab_done).performClick();
		waitFor("revealed records", () -> list.getRefreshAdapter().getCount() == 1);
		assertEquals("90", ((ShopEntity) list.getRefreshAdapter().getItem(0)).id);
		a.findViewById(R.id.tab_ing).performClick();
		waitFor("running records", () -> list.getRefreshAdapter().getCount() == 4);
		assertEquals("进行中", ((ShopEntity) list.getRefreshAdapter().getItem(3)).status);
	}

	@Test
	public void physicalPrizeIsConfirmedThenShipped() throws InterruptedException {
		win("104", 10);
		ActivityController<WinHistoryActivity> c = Robolectric.buildActivity(WinHistoryActivity.class).setup();
		// A physical prize's button reads 确认地址 and opens UpdateAddressActivity.
		Intent next = clickButtonOfFirstWin(c.get(), "确认地址");
		assertEquals(UpdateAddressActivity.class.getName(), next.getComponent().getClassName());
		Activity confirm = Robolectric.buildActivity(UpdateAddressActivity.class, next).setup().get();
		((EditText) confirm.findViewById(R.id.nameTv)).setText("张三");
		((EditText) confirm.findViewById(R.id.phoneEt)).setText("13800000001");
		((EditText) confirm.findViewById(R.id.addrssEt)).setText("北京市海淀区1号");
		StubServer.stop();
		// The first submit runs with the server stopped and must fail. The screen is then
		// submitted again once the server is back.
		failsWithNetworkError(() -> confirm.findViewById(R.id.sureTv).performClick());
		StubServer.start();
		confirm.findViewById(R.id.sureTv).performClick();
		waitFor("address confirmed", confirm::isFinishing);
		// Pausing and resuming is expected to reload the list, showing 待发货 now and, after SHIP_MS
		// of real time, 已发货.
		c.pause().resume();
		waitFor("waiting for shipping", () -> "待发货".equals(firstWin(c.get()).order_status));
		Thread.sleep(RecordApi.SHIP_MS);
		c.pause().resume();
		waitFor("shipped", () -> "已发货".equals(firstWin(c.get()).order_status));
		WinEntity w = firstWin(c.get());
		assertFalse(w.courier_id.isEmpty());
		// Once shipped, the win carries a courier id and the address typed above.
		assertEquals("北京市海淀区1号", w.consignee_address);
		StubServer.stop();
		// Reloading the win list with the server stopped must also end in the network-error path.
		failsWithNetworkError(() -> Robolectric.buildActivity(WinHistoryActivity.class).setup());
	}

	@Test
	public void cardCodePrizeShowsItsCodeInPickKaMi() {
		// Round 111 has 2 shares left, and its prize is a card code confirmed by phone number.
		win("111", 2);
		WinHistoryActivity h = Robolectric.buildActivity(WinHistoryActivity.class).setup().get();
		Intent next = clickButtonOfFirstWin(h, "确认号码");
		assertEquals(SureChongZhiActivity.class.getName(), next.getComponent().getClassName());
		Activity confirm = Robolectric.buildActivity(SureChongZhiActivity.class, next).setup().get();
		((EditText) confirm.findViewById(R.id.phone_et)).setText("13800000001");
		confirm.findViewById(R.id.sureBtn).performClick();
		waitFor("number confirmed", confirm::isFinishing);

		PickKaMiActivity p = Robolectric.buildActivity(PickKaMiActivity.class).setup().get();
		PullToRefreshListView list = p.findViewById(R.id.lsv_common);
		waitFor("card codes", () -> list.getRefreshAdapter().getCount() == 1);
		// The expected code is read from the newest win in Store. PickKaMi must list it and show
		// it in the row's cardNoTv.
		String code = Store.winsOf("1").get(0).getString("card_id");
		assertFalse(code.isEmpty());
		assertEquals(code, ((KaMiEntity) list.getRefreshAdapter().getItem(0)).card_id);
		TextView shown = list.getRefreshAdapter().getView(0, null, list).findViewById(R.id.cardNoTv);
		assertEquals(code, shown.getText().toString());
	}

	@Test
	public void shareIsPublishedWithAPictureAndListed() {
		// The seeded win is marked shipped before the list loads, so its button reads 晒单.
		Store.winsOf("1").get(0).put("order_status", "已发货");
		loginAs("1");
		WinHistoryActivity h = Robolectric.buildActivity(WinHistoryActivity.class).setup().get();
		Intent next = clickButtonOfFirstWin(h, "晒单");
		PublishShareActivity s = Robolectric.buildActivity(PublishShareActivity.class, next).setup().get();
		((EditText) s.findViewById(R.id.titleEt)).setText("终于中了");
		s.findViewById(R.id.sureTv).performClick();
		// Without content the publish is refused with a toast.
		assertEquals("请输入晒单内容", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.contentEt)).setText("U盘收到了，很好用");
		s.findViewById(R.id.addImgTv).performClick();
		Intent album = shadowOf(s).getNextStartedActivityForResult().intent;
		// The album result carries an 8 by 8 bitmap in the "data" extra, standing in for a picked
		// picture.
		shadowOf(s).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		s.findViewById(R.id.sureTv).performClick();
		waitFor("published", s::isFinishing);

		// The last bask is the one just published.
		JSONObject b = ShareApi.basks.get(ShareApi.basks.size() - 1);
		assertEquals("终于中了", b.getString("title"));
		assertEquals("90", b.getString("goods_fight_id"));
		// The stored image path starts with the stub server's images URL, so the picture was
		// uploaded and not kept local.
		assertTrue(b.getString("imgs").startsWith(Store.url("images/")));
		assertEquals("y", Store.winsOf("1").get(0).getString("is_bask"));
	}

	@Test
	public void serverConfirmsOnlyPendingOrdersAndTakesOneShareFromTheWinner() {
		String orderId = Store.winsOf("1").get(0).getString("order_id");
		loginAs("1");
		Consumer<HttpCallBack<BaseResp>> confirm = cb -> AppBo.newInstance(RuntimeEnvironment.getApplication()).saveOrderAddress(cb, orderId,
				"张三", "13800000001", "北京");
		// Status "0" is the accepted answer, and a second confirm of the same order is refused.
		assertEquals("0", call(confirm).getStatus());
		assertEquals("该订单已确认", call(confirm).getDesc());

		Consumer<HttpCallBack<BaseResp>> publish = cb -> AppBo.newInstance(RuntimeEnvironment.getApplication()).publishFightBask(cb, "90", "标题",
				"内容", "");
		loginAs("2");
		// User 2 did not win round 90 and is refused. User 1 may publish once, and a second
		// publish is refused.
		assertEquals("只有中奖者才能晒单", call(publish).getDesc());
		loginAs("1");
		assertEquals("0", call(publish).getStatus());
		assertEquals("该奖品已晒单", call(publish).getDesc());
	}

	/** User 1 buys what is left of a round, so wins it after the countdown. */
	private static void win(String fightId, int left) {
		Store.buy(Store.user("1"), fightId, left);
		// Index 0 of winsOf is checked to be this round, so an older seeded win cannot end the
		// wait early.
		waitFor("reveal", () -> !Store.winsOf("1").isEmpty() && fightId.equals(Store.winsOf("1").get(0).getString("goods_fight_id")));
		loginAs("1");
	}

	private static WinEntity firstWin(WinHistoryActivity h) {
		PullToRefreshListView list = h.findViewById(R.id.lsv_common);
		// An empty list yields a blank WinEntity, so polling conditions on order_status fail
		// quietly instead of throwing on getItem(0).
		return list.getRefreshAdapter().getCount() == 0 ? new WinEntity() : (WinEntity) list.getRefreshAdapter().getItem(0);
	}

	/** Clicks the first win's button (checking its label); returns the intent it starts. */
	private static Intent clickButtonOfFirstWin(WinHistoryActivity h, String label) {
		PullToRefreshListView list = h.findViewById(R.id.lsv_common);
		waitFor("wins", () -> list.getRefreshAdapter().getCount() > 0);
		// The row is rendered fresh and detached. Clicking its button starts the activity captured
		// below.
		TextView btn = list.getRefreshAdapter().getView(0, null, list).findViewById(R.id.newBtn);
		assertEquals(label, btn.getText().toString());
		btn.performClick();
		return shadowOf(h).getNextStartedActivity();
	}

	private static BaseResp call(Consumer<HttpCallBack<BaseResp>> request) {
		// The response is captured the same way as ProfileTest's ask, and the array stays null
		// after a network error.
		BaseResp[] out = new BaseResp[1];
		request.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp response) {
				out[0] = response;
			}

			public void progress(Object... params) {
			}

			public void onNetWorkError() {
			}
		});
		waitFor("answer", () -> out[0] != null);
		return out[0];
	}
}
