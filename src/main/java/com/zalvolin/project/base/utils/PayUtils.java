package com.zalvolin.project.base.utils;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;

import payment.PayClient;

/**
 * Pays through the outside payment provider: genOrder, unifiedorder, the provider; once paid,
 * rechargeInMoney(money, type) reports it, and the screen notifies RefreshUserMsgMgr and closes.
 */
public class PayUtils {
	private final BaseVPBActivity mActivity;
	private final String type;
	private final String body;
	private String totalFee;

	/** type: "1" balance recharge, "2" month card. */
	public PayUtils(BaseVPBActivity activity, String type, String body) {
		this.mActivity = activity;
		this.type = type;
		this.body = body;
	}

	public void pay(String money) {
		mActivity.showProgressDialog();
		AppBo.newInstance(mActivity).genOrder(new OrderCallBack(), money, "", "", type, money);
	}

	private abstract class StepCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				next(resp, JSONObject.parseObject(resp.getData()));
			} else {
				mActivity.dismissProgressDialog();
				ToastUtil.showShort(resp.getDesc());
			}
		}

		abstract void next(BaseResp resp, JSONObject data);

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			mActivity.dismissProgressDialog();
		}
	}

	private class OrderCallBack extends StepCallBack {
		@Override
		void next(BaseResp resp, JSONObject data) {
			totalFee = data.getString("total_fee");
			AppBo.newInstance(mActivity).unifiedorder(new PrepayCallBack(), body, body, data.getString("out_trade_no"), totalFee, "127.0.0.1");
		}
	}

	private class PrepayCallBack extends StepCallBack {
		@Override
		void next(BaseResp resp, JSONObject data) {
			if (PayClient.pay(data.getString("prepay_id"))) {
				AppBo.newInstance(mActivity).rechargeInMoney(new PaidCallBack(), totalFee, type);
			} else {
				mActivity.dismissProgressDialog();
				ToastUtil.showShort("支付未完成");
			}
		}
	}

	private class PaidCallBack extends StepCallBack {
		@Override
		void next(BaseResp resp, JSONObject data) {
			mActivity.dismissProgressDialog();
			ToastUtil.showShort(resp.getDesc());
			RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
			mActivity.finish();
		}
	}
}
