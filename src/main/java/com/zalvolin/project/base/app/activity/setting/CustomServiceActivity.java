/*
 * Shows customer-service contacts: phone, QQ, WeChat official account and business email. initData
 * fetches them once through AppBo.getStaticData, and InitCallBack writes each label as a fixed
 * prefix followed by the value found in the reply.
 */
package com.zalvolin.project.base.app.activity.setting;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 客户服务
 */
public class CustomServiceActivity extends BaseVPBActivity {

	private TextView phoneTv, qqTv, wetchatTv, mailTv;

	@Override
	protected void initComponents() {
		phoneTv = (TextView) findViewById(R.id.phoneTv);
		qqTv = (TextView) findViewById(R.id.qqTv);
		wetchatTv = (TextView) findViewById(R.id.wetchatTv);
		mailTv = (TextView) findViewById(R.id.mailTv);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "客服服务");
		showProgressDialog();
		AppBo.newInstance(mContext).getStaticData(new InitCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_custom_service;
	}

	private class InitCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... args) {
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			String phone = "";
			String qq = "";
			String email = "";
			String wName = "";
			// Values start empty, so a failed reply or a missing key leaves that label showing
			// just its prefix.
			if (t.isSuccess()) {
				JSONObject json = JSONObject.parseObject(t.getData());
				// "service_tel" takes priority; "tel" is read only when "service_tel" is absent.
				if (json.containsKey("service_tel")) {
					phone = json.getString("service_tel");
				} else if (json.containsKey("tel")) {
					phone = json.getString("tel");
				}
				if (json.containsKey("qq")) {
					qq = json.getString("qq");
				}
				if (json.containsKey("email")) {
					email = json.getString("email");
				}
				if (json.containsKey("wechat_name")) {
					wName = json.getString("wechat_name");
				}
			}
			phoneTv.setText("客服热线：" + phone);
			qqTv.setText("客服QQ：" + qq);
			wetchatTv.setText("微信公众号：" + wName);
			mailTv.setText("商务合作邮箱：" + email);
		}

		@Override
		public void onNetWorkError() {
			// On a network error the labels are not touched and keep their layout text.
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}
	}

}
