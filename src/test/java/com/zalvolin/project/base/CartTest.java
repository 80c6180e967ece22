/*
 * Exercises the cart, buy-now, payment and coupon screens against the stub server. Goods go into
 * the cart straight through AppBo. Screens are built with Robolectric and clicked, and results are
 * read from screen texts, toasts and Store. The expected numbers assume that user 1 starts with a
 * balance of 100 and 37 shares of good 101, user 2 with 50, 51 shares of 101 remain, and each
 * share costs 1.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.project.base.app.activity.common.BuyNowActivity;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.common.EditNumActivity;
import com.zalvolin.project.base.app.activity.common.ShopCarActivity;
import com.zalvolin.project.base.app.activity.tabfive.YouHuiQuanActivity;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/**
 * Through AppTest, each test starts on a reset server.
 */
public class CartTest extends AppTest {

	private static void addToCart(String goodIds, String nums) {
		// A one-slot array, because the anonymous callback can only write through a final
		// reference.
		final BaseResp[] done = new BaseResp[1];
		AppBo.newInstance(RuntimeEnvironment.getApplication()).addShopCart(new HttpCallBack<BaseResp>() {
			public void call(BaseResp r) { done[0] = r; }
			public void progress(Object... o) { }
			// A network error is ignored, so the wait below would time out.
			public void onNetWorkError() { }
		}, goodIds, nums);
		// Blocks until the server has answered, so the cart already holds the rows when a screen
		// opens.
		waitFor("added", () -> done[0] != null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static PayMainActivity openPay(Intent intent, String price) {
		PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, intent).setup().get();
		// The order is priced in the background; the test waits for the exact "实付" text with this
		// price.
		waitFor("order " + price, () -> text(pay, R.id.payTv).equals("实付：" + price + "元"));
		return pay;
	}

	private static Intent payIntent(String ids, String nums) {
		// is_shop_cart "n" marks a direct purchase; paying from the cart sends "y".
		return new Intent(RuntimeEnvironment.getApplication(), PayMainActivity.class).putExtra("goods_fight_ids", ids)
				.putExtra("goods_buy_nums", nums).putExtra("is_shop_cart", "n");
	}

	@Test
	public void cartListsEditsBoundedByWhatIsLeftAndDeletesRows() {
		loginAs("1");
		addToCart("1,4", "2,3");
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		ListView lv = car.findViewById(R.id.lv_car);
		// Two rows whose 2 and 3 shares at 1 each total 5.
		waitFor("rows", () -> text(car, R.id.totalTv).equals("共2件商品，合计：5元"));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.numTv).performClick();
		Intent edit = shadowOf(car).getNextStartedActivity();
		// The first row's good has 51 shares left.
		assertEquals(51, edit.getIntExtra("leave_num", 0));
		EditNumActivity num = Robolectric.buildActivity(EditNumActivity.class, edit).setup().get();
		// Another user takes 50 of the 51, so only 1 is left and the edit to 5 is refused with a
		// maximum of 1.
		Store.buy(Store.user("2"), "101", 50);
		((EditText) num.findViewById(R.id.input_num)).setText("5");
		num.findViewById(R.id.sureTv).performClick();
		waitFor("refused", () -> "最大购买人次为：1".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) num.findViewById(R.id.input_num)).setText("1");
		num.findViewById(R.id.sureTv).performClick();
		// The row's 2 shares become 1, so the total drops from 5 to 4.
		waitFor("edited", () -> text(car, R.id.totalTv).equals("共2件商品，合计：4元"));
		assertTrue(num.isFinishing());

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.delTv).performClick();
		// Deleting the 3-share row leaves one row with 1 share.
		waitFor("deleted", () -> text(car, R.id.totalTv).equals("共1件商品，合计：1元"));
	}

	@Test
	public void buyNowPaysFromBalanceAndAssignsNumbers() {
		loginAs("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyNowActivity.class).putExtra("good_id", "101")
				.putExtra("last_num", 51).putExtra("single_price", "1");
		BuyNowActivity buy = Robolectric.buildActivity(BuyNowActivity.class, intent).setup().get();
		((EditText) buy.findViewById(R.id.input_num)).setText("3");
		buy.findViewById(R.id.sureTv).performClick();
		PayMainActivity pay = openPay(shadowOf(buy).getNextStartedActivity(), "3");
		// The order shows 3 shares totalling 3, against a balance of 100.
		assertTrue(text(pay, R.id.orderTv).endsWith("3人次\n商品合计：3元\n余额：100元"));
		pay.findViewById(R.id.payBtn).performClick();
		waitFor("paid", pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// 100 minus 3 leaves 97.
		assertEquals("97", Store.user("1").getString("user_money"));
		// The user already held 37 numbers, so entries 37 to 39 are the three assigned by this
		// payment.
		assertEquals("[10000050, 10000051, 10000052]", Store.luckyNumbers("101", "1").subList(37, 40).toString());
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("fight_id", "101")).setup().get();
		// 37 earlier shares plus 3 new ones make 40.
		waitFor("my numbers on the detail", () -> text(detail, R.id.tv_bccy1).equals("本次参与40人次"));
	}

	@Test
	public void payingPastBalanceOrWhatIsLeftBuysNothing() {
		loginAs("2");
		// 5 plus 46 shares cost 51, one more than user 2's balance of 50.
		PayMainActivity pay = openPay(payIntent("104,101", "5,46"), "51");
		pay.findViewById(R.id.payBtn).performClick();
		waitFor("refused", () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));

		// After user 1 takes 10 of the 51, 41 are left, below the 46 asked for; the test expects
		// that shortage to be reported even though the balance is still too low.
		Store.buy(Store.user("1"), "101", 10);
		pay.findViewById(R.id.payBtn).performClick();
		waitFor("refused", () -> "苹果 iPhone 7 32G本期剩余41人次".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// Nothing was bought, and the balance is untouched.
		assertEquals(0, Store.countOf("104", "2"));
		assertEquals("50", Store.user("2").getString("user_money"));
	}

	@Test
	public void registrationCouponLowersThePriceOnceThenIsUsedUp() {
		loginAs("1");
		PayMainActivity pay = openPay(payIntent("101", "5"), "5");
		pay.findViewById(R.id.ticketTv).performClick();
		// The coupon picker is started for a result with is_shop set.
		Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertTrue(pick.getBooleanExtra("is_shop", false));
		YouHuiQuanActivity coupons = Robolectric.buildActivity(YouHuiQuanActivity.class, pick).setup().get();
		PullToRefreshListView lv = coupons.findViewById(R.id.lsv_common);
		waitFor("coupon", () -> lv.getRefreshAdapter().getCount() == 1);
		// The position is offset by the header count, so the click lands on the first coupon row.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
		// Delivers the picker's result intent to the pay screen.
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		// The coupon takes the price from 5 down to 3.
		assertEquals("实付：3元", text(pay, R.id.payTv));
		pay.findViewById(R.id.payBtn).performClick();
		waitFor("paid", pay::isFinishing);
		assertEquals("97", Store.user("1").getString("user_money"));
		// 5 shares were received for a payment of 3, on top of the 37 already held.
		assertEquals(5, Store.countOf("101", "1") - 37);

		pay = openPay(payIntent("101", "5"), "5");
		// The coupon has been used, so a second order offers none.
		assertEquals("优惠券：无可用", text(pay, R.id.ticketTv));
	}

	@Test
	public void payingTheCartEmptiesItAndClosesItsPage() {
		loginAs("1");
		addToCart("2", "3");
		ShopCarActivity car = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		waitFor("row", () -> text(car, R.id.totalTv).equals("共1件商品，合计：3元"));
		car.findViewById(R.id.settleTv).performClick();
		Intent intent = shadowOf(car).getNextStartedActivity();
		assertEquals("y", intent.getStringExtra("is_shop_cart"));
		PayMainActivity pay = openPay(intent, "3");
		pay.findViewById(R.id.payBtn).performClick();
		// Paying for the cart also finishes the cart screen.
		waitFor("cart closed", car::isFinishing);
		waitFor("emptied", () -> text(car, R.id.totalTv).equals("共0件商品，合计：0元"));
		// The 3 shares in the cart are recorded under good 102.
		assertEquals(3, Store.countOf("102", "1"));
	}
}
