/*
 * Exercises the me tab and the profile, address, level and message screens against the stub
 * server. Tests either click through real activities or call AppBo directly through ask(), which
 * turns an asynchronous callback into a returned BaseResp. That lets them check server refusals
 * the UI does not reach. Store is read afterwards to confirm what was saved, and loginAs sets the
 * user before each screen is built.
 */
package com.zalvolin.project.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.project.base.app.activity.lg.AlbumSelectActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfive.MyMessageListActivity;
import com.zalvolin.project.base.app.activity.tabfive.ZiLiaoSetMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.AddAddressActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.AddressListActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.BindAlipayActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.BindChongZhiActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.MyLevelDetailActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.UpdateNickNameActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.UpdateTelActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.entity.MessageEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.function.Consumer;

import stub.server.Store;
import stub.server.StubServer;
import stub.server.UserApi;

public class ProfileTest extends AppTest {

	@Test
	public void meTabShowsTheServerUserAndUnreadMessages() {
		// The message is queued before the main screen is built so that the unread icon can
		// appear.
		UserApi.message("1", "恭喜您获得奖品");
		loginAs("1");
		Activity main = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		View five = main.findViewById(R.id.frag_five);
		// Money is added after the screen is built, and notifying RefreshUserMsgMgr is expected to
		// re-fetch the user. The balance goes from 100 to 120.
		Store.addMoney(Store.user("1"), new BigDecimal(20));
		RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
		waitFor("new balance", () -> text(five, R.id.yue).equals("余额:120.0元"));
		// The four fields are joined with spaces so one assertion covers them all.
		assertEquals("ID：1 夺宝达人 夺宝新手 积分:200", text(five, R.id.tv_userid) + " " + text(five, R.id.nick_name) + " "
				+ text(five, R.id.tv_level) + " " + text(five, R.id.jifen));
		ImageView msg = five.findViewById(R.id.iv_msg);
		// getCreatedFromResId tells which drawable resource the icon was set from.
		waitFor("unread icon", () -> shadowOf(msg.getDrawable()).getCreatedFromResId() == R.drawable.icon_hasmsg);
		five.findViewById(R.id.header_iv).performClick();
		assertEquals(ZiLiaoSetMainActivity.class.getName(), started(main));
	}

	@Test
	public void meTabAsksAGuestToLogInAndEndsAFailedSignIn() {
		Activity main = build(ModelA2MainActivity.class);
		View five = main.findViewById(R.id.frag_five);
		GridView grid = five.findViewById(R.id.gridview);
		// Grid item 3 requires a login, so a guest gets the toast and a LoginActivity start.
		grid.getAdapter().getView(3, null, grid).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(main));
		loginAs("1");
		StubServer.stop();
		// Signing in with the server stopped must end in the network-error path.
		failsWithNetworkError(() -> five.findViewById(R.id.qiandao).performClick());
	}

	@Test
	public void editScreensSaveAndShowTheNewValue() {
		loginAs("1");
		UpdateNickNameActivity nick = build(UpdateNickNameActivity.class);
		type(nick, R.id.nickEt, "新昵称");
		nick.findViewById(R.id.btn).performClick();
		BindAlipayActivity alipay = build(BindAlipayActivity.class);
		type(alipay, R.id.account, "pay@example.com");
		type(alipay, R.id.name, "张三");
		alipay.findViewById(R.id.sureBtn).performClick();
		BindChongZhiActivity recharge = build(BindChongZhiActivity.class);
		type(recharge, R.id.phone_et, "13900000009");
		type(recharge, R.id.qq_et, "123456");
		recharge.findViewById(R.id.sureBtn).performClick();
		// All three edit screens save independently. Each is expected to finish once its save
		// succeeds.
		waitFor("saved", () -> nick.isFinishing() && alipay.isFinishing() && recharge.isFinishing());
		JSONObject u = Store.user("1");
		// The three values are concatenated so that one assertion checks the nickname, the payment
		// name and the QQ field.
		assertEquals("新昵称张三123456", u.getString("nick_name") + u.getString("payment_name") + u.getString("virtual_address_qq"));
		ZiLiaoSetMainActivity profile = build(ZiLiaoSetMainActivity.class);
		assertEquals("新昵称", text(profile, R.id.nickTv));
		assertEquals("pay@example.com", text(build(BindAlipayActivity.class), R.id.account));
		assertEquals("13900000009", text(build(BindChongZhiActivity.class), R.id.phone_et));
		profile.findViewById(R.id.telView).performClick();
		assertEquals(UpdateTelActivity.class.getName(), started(profile));
	}

	@Test
	public void updateUserRefusesCommasForeignFieldsATakenPhoneAndAPhoneWithoutItsCode() {
		loginAs("1");
		// A phone change without the matching code is refused first. The refusals below cover a
		// comma, a field that may not be edited, and a phone number already in use.
		assertEquals("验证码错误", ask(cb -> app().updateUser(cb, "user_tel", "13900000123", "1")).getDesc());
		assertEquals("资料不能含有逗号", ask(cb -> app().updateUser(cb, "nick_name", "a,b", "1")).getDesc());
		assertEquals("该资料不能修改", ask(cb -> app().updateUser(cb, "user_money", "999", "1")).getDesc());
		assertEquals("该手机号已被使用", ask(cb -> app().updateUser(cb, "user_tel", "13800000002", "1")).getDesc());
		JSONObject u = Store.user("1");
		// The joined values still show the seeded nickname, balance 100 and phone, so none of the
		// four refused calls changed the user.
		assertEquals("夺宝达人10013800000001", u.getString("nick_name") + u.getString("user_money") + u.getString("user_tel"));
	}

	@Test
	public void aPickedAvatarIsUploadedAndShown() throws Exception {
		loginAs("1");
		ZiLiaoSetMainActivity profile = build(ZiLiaoSetMainActivity.class);
		profile.findViewById(R.id.shareBtn).performClick();
		IntentForResult toAlbum = shadowOf(profile).getNextStartedActivityForResult();
		AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class, toAlbum.intent).setup().get();
		IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The fake content Uri serves a 900 by 600 PNG, so the album screen reads a real image
		// when it opens the picked Uri.
		shadowOf(album.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// Two results are chained: the album activity receives the pick, and its own result intent
		// is then delivered to the profile screen.
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		Intent back = shadowOf(album).getResultIntent();
		shadowOf(profile).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), back);
		waitFor("uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("shown", () -> {
			Drawable d = ((ImageView) profile.findViewById(R.id.share_icon)).getDrawable();
			// The shown avatar is expected to be 300 pixels wide, not the 900 of the picked image.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 300;
		});
	}

	@Test
	public void anAddressIsAddedMadeDefaultAndDeleted() {
		loginAs("1");
		AddAddressActivity add = build(AddAddressActivity.class);
		Spinner province = add.findViewById(R.id.provinceSp), city = add.findViewById(R.id.citySp);
		// There are 5 provinces at first and a single city entry. Selecting province index 2 loads
		// its 3 cities.
		waitFor("provinces", () -> province.getCount() == 5 && city.getCount() == 1);
		province.setSelection(2);
		waitFor("cities", () -> city.getCount() == 3);
		city.setSelection(1);
		type(add, R.id.phoneEt, "13900000001");
		type(add, R.id.detailEt, "科技园1号");
		add.findViewById(R.id.sureBtn).performClick();
		// Without a consignee name the save is refused with a toast, and it goes through only
		// after the name is typed.
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.nameEt, "李四");
		add.findViewById(R.id.defaultCb).performClick();
		add.findViewById(R.id.sureBtn).performClick();
		waitFor("saved", add::isFinishing);
		// The second address is saved through AppBo with "n", and the list afterwards shows the
		// first address as the default.
		ask(cb -> app().saveAddress(cb, "", "13900000002", "王五", "1", "101", "长安街2号", "n"));
		ListView list = build(AddressListActivity.class).findViewById(R.id.listview);
		waitFor("two rows", () -> list.getAdapter().getCount() == 2);
		View first = row(list, 0);
		// The first row joins the name, address and default label, proving the first address was
		// saved as the default.
		assertEquals("李四广东省深圳市科技园1号默认地址", text(first, R.id.nameTv) + text(first, R.id.addressTv) + text(first, R.id.defaultTv));
		row(list, 1).findViewById(R.id.defaultTv).performClick();
		// After the click the default label moves to row 1, while row order stays the same.
		waitFor("default moved", () -> text(row(list, 0), R.id.defaultTv).equals("设为默认") && text(row(list, 1), R.id.defaultTv).equals("默认地址"));
		row(list, 0).findViewById(R.id.delTv).performClick();
		// Deleting row 0 leaves only the second address.
		waitFor("deleted", () -> list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.nameTv).equals("王五"));
	}

	@Test
	public void levelScreenShowsTheLevelOfTheServersScore() {
		loginAs("1");
		// The score is set in Store directly, so the level shown must come from what the server
		// returns.
		Store.user("1").put("user_score_all", "600");
		MyLevelDetailActivity level = build(MyLevelDetailActivity.class);
		waitFor("level", () -> text(level, R.id.levelTv).equals("当前等级：夺宝能手"));
		assertEquals("等级积分：600", text(level, R.id.scoreTv));
	}

	@Test
	public void messagesArePagedAndCountAsReadOnceListed() {
		loginAs("1");
		// with the message of the seeded win of round 90, 12 in all
		for (int i = 0; i < 11; i++) {
			UserApi.message("1", "消息" + i);
		}
		PullToRefreshListView list = build(MyMessageListActivity.class).findViewById(R.id.lsv_common);
		waitFor("first page", () -> list.getRefreshAdapter().getCount() == 10);
		assertEquals("消息10", ((MessageEntity) list.getRefreshAdapter().getItem(0)).content);
		// Listing the first 10 leaves 2 unread, and loading the second page brings the count to 0.
		assertEquals(2, unread());
		ListAdapter all = list.getAdapter();
		((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
		waitFor("second page", () -> list.getRefreshAdapter().getCount() == 12);
		assertEquals(0, unread());
	}

	private static int unread() {
		return JSONObject.parseObject(ask(cb -> app().noReadMsg(cb)).getData()).getIntValue("noReadMessageNum");
	}

	private static AppBo app() {
		return AppBo.newInstance(RuntimeEnvironment.getApplication());
	}

	private static BaseResp ask(Consumer<HttpCallBack<BaseResp>> request) {
		// A one-element array lets the anonymous callback store the response. got[0] stays null
		// until call runs, and a network error leaves it null.
		BaseResp[] got = new BaseResp[1];
		request.accept(new HttpCallBack<BaseResp>() {
			public void call(BaseResp resp) {
				got[0] = resp;
			}

			public void progress(Object... obj) {
			}

			public void onNetWorkError() {
			}
		});
		waitFor("answer", () -> got[0] != null);
		return got[0];
	}

	private static <T extends Activity> T build(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Object parent, int id) {
		// parent must be an Activity or a View, since anything else fails the cast.
		return ((TextView) (parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id))).getText().toString();
	}
}
