/*
 * Fetches the month card's terms with monthCardInfo and shows the price, the length and the daily
 * coin amount. A tap on pay hands the price to PayUtils.
 */
package com.zalvolin.project.base.app.activity.monthcard;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.utils.PayUtils;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Buys or renews the month card: the terms from monthCardInfo, paid through the payment
 * provider; once paid, the server grants the card's days.
 */
public class MonthCardPayActivity extends BaseVPBActivity {
	private TextView infoTv;
	/** The card's price, known once monthCardInfo answered. */
	private String price;

	@Override
	protected void initComponents() {
		infoTv = (TextView) findViewById(R.id.infoTv);
		findViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// price stays null until InfoCallBack succeeds. Taps before then, or after a
				// failed fetch, do nothing.
				if (price != null) {
					// The "2" and the card label are passed to PayUtils unchanged.
					new PayUtils(MonthCardPayActivity.this, "2", "月卡").pay(price);
				}
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "购买月卡");
		showProgressDialog();
		AppBo.newInstance(mContext).monthCardInfo(new InfoCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_month_card_pay;
	}

	private class InfoCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// The terms arrive as strings inside userMap. With card_price 30, card_days 30 and
				// card_daily 5, the text reads 月卡30元：30天内每天可领取5夺宝币.
				JSONObject user = JSONObject.parseObject(resp.getData()).getJSONObject("userMap");
				price = user.getString("card_price");
				infoTv.setText("月卡" + price + "元：" + user.getString("card_days") + "天内每天可领取" + user.getString("card_daily") + "夺宝币");
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
		}
	}
}
