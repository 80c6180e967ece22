/*
 * Loads an order summary with getOrderIndexData for the ids, counts and cart flag taken from the
 * extras. It lists the goods with their totals, and stores the usable coupons and the total price.
 * The coupon row opens YouHuiQuanActivity in pick mode, and the returned id is matched against
 * this order's coupons before showPrice recomputes the amount. The pay button sends a balance
 * payment with the chosen coupon id, or an empty string when there is none. On success it notifies
 * three refresh managers and closes.
 */
package com.zalvolin.project.base.app.activity.tabfour;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.YouHuiQuanActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.datamgr.RefreshCloseCarMgr;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.entity.ShopCarEntity;
import com.zalvolin.project.base.entity.TicketEntity;
import com.zalvolin.ui.tools.TopUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Pays for rounds (extras "goods_fight_ids", "goods_buy_nums", "is_shop_cart") from the balance,
 * optionally less a coupon picked in YouHuiQuanActivity.
 */
public class PayMainActivity extends BaseVPBActivity {
	/** 余额支付 */
	private static final String PAY_TYPE_BALANCE = "0";
	/**
	 * Matched in onActivityResult to recognize the coupon picker's reply.
	 */
	private static final int REQUEST_TICKET = 1;

	private String goodsFightIds, goodsBuyNums, isShopCart;
	private TextView orderTv, ticketTv, payTv;
	/**
	 * This stays zero until the order loads. BigDecimal keeps the coupon subtraction exact in
	 * decimal.
	 */
	private BigDecimal allPrice = BigDecimal.ZERO;
	/**
	 * This list holds the coupons the server offers for this order. A returned id counts only if
	 * it appears here.
	 */
	private List<TicketEntity> tickets = new ArrayList<TicketEntity>();
	private TicketEntity ticket;

	@Override
	protected void initComponents() {
		goodsFightIds = getIntent().getStringExtra("goods_fight_ids");
		goodsBuyNums = getIntent().getStringExtra("goods_buy_nums");
		isShopCart = getIntent().getStringExtra("is_shop_cart");
		orderTv = (TextView) findViewById(R.id.orderTv);
		ticketTv = (TextView) findViewById(R.id.ticketTv);
		payTv = (TextView) findViewById(R.id.payTv);
		ticketTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list is refused before the picker opens, so the user is not sent to a
				// screen with no coupon that applies.
				if (tickets.isEmpty()) {
					ToastUtil.showShort("暂无可用优惠券");
					return;
				}
				Intent intent = new Intent(PayMainActivity.this, YouHuiQuanActivity.class);
				intent.putExtra("is_shop", true);
				startActivityForResult(intent, REQUEST_TICKET);
			}
		});
		findViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog("支付中...");
				AppBo.newInstance(mContext).paymentGoodsFight(new PayCallBack(), PAY_TYPE_BALANCE, goodsFightIds,
						goodsBuyNums, isShopCart, ticket == null ? "" : ticket.id);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "支付");
		showProgressDialog();
		AppBo.newInstance(mContext).getOrderIndexData(new OrderCallBack(), goodsFightIds, goodsBuyNums, isShopCart);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TICKET && resultCode == RESULT_OK) {
			String id = data.getStringExtra("ticket_send_id");
			// Resetting first means an id that is not in this order's list clears any earlier
			// choice instead of keeping it.
			ticket = null;
			for (TicketEntity t : tickets) {
				if (t.id.equals(id)) {
					ticket = t;
				}
			}
			if (ticket == null) {
				ToastUtil.showShort("该优惠券不可用于本订单");
			}
			showPrice();
		}
	}

	private void showPrice() {
		if (ticket != null) {
			ticketTv.setText("优惠券：" + ticket.ticket_name + " -" + ticket.ticket_money + "元");
		} else {
			ticketTv.setText(tickets.isEmpty() ? "优惠券：无可用" : "优惠券：" + tickets.size() + "张可用");
		}
		// With all_price "10.00" and ticket_money "3", the amount paid is 7.00.
		BigDecimal pay = ticket == null ? allPrice : allPrice.subtract(new BigDecimal(ticket.ticket_money));
		payTv.setText("实付：" + pay.toPlainString() + "元");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_pay_main;
	}

	private class OrderCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (!resp.isSuccess()) {
				ToastUtil.showShort(resp.getDesc());
				return;
			}
			JSONObject obj = JSONObject.parseObject(resp.getData());
			StringBuilder text = new StringBuilder();
			// Each line shows the period, the name and the count; for example, period 12 with 2
			// buys reads "[第12期]name  2人次".
			for (ShopCarEntity e : JsonUtil.jsonToArray(obj.getString("goodsList"), ShopCarEntity[].class)) {
				text.append("[第" + e.good_period + "期]" + e.good_name + "  " + e.buy_num + "人次\n");
			}
			text.append("商品合计：" + obj.getString("all_price") + "元\n余额：" + obj.getString("user_money") + "元");
			orderTv.setText(text);
			// The coupon list is replaced on each load; any chosen ticket is kept as it was.
			tickets = JsonUtil.jsonToArray(obj.getString("ticketList"), TicketEntity[].class);
			// all_price must be a decimal string; new BigDecimal throws NumberFormatException for
			// anything else.
			allPrice = new BigDecimal(obj.getString("all_price"));
			showPrice();
		}
	}

	private class PayCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			ToastUtil.showShort(resp.getDesc());
			if (resp.isSuccess()) {
				// ShopCarActivity closes on RefreshCloseCarMgr.
				RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
				RefreshCarMgr.newInstance().notifyDataSetChanged();
				RefreshCloseCarMgr.newInstance().notifyDataSetChanged();
				finish();
			}
		}
	}
}
