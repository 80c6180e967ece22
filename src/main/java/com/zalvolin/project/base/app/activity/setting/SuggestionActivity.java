/*
 * Feedback form with a service phone number. initData wires the submit button and the phone icon,
 * then loads static data; DataCallBack replaces the phone field and its label. The call handler
 * reads phone at tap time, so a tap before the lookup returns dials the initial value. Submissions
 * go through saveSuggest to CallBack, which clears the content box on success.
 */
package com.zalvolin.project.base.app.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

public class SuggestionActivity extends BaseVPBActivity {

	private EditText content, lianXi;
	private Button sureBtn;

	private ImageView phoneIv;
	private TextView phoneTv;
	/**
	 * Shown and dialed until DataCallBack replaces it, and kept if the lookup fails or lacks both
	 * phone keys.
	 */
	private String phone = "000000";

	@Override
	protected void initComponents() {

		content = (EditText) findViewById(R.id.suggest_content);
		lianXi = (EditText) findViewById(R.id.suggest_liaoxi);
		sureBtn = (Button) findViewById(R.id.sugget_sure_btn);
		phoneIv = (ImageView) findViewById(R.id.phoneIv);
		phoneTv = (TextView) findViewById(R.id.phoneTv);

	}

	@Override
	protected void initData() {
		// 加载 title
		TopUtil.updateTitle(mActivity, R.id.top_title, "联系我们");
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed, and only the content is required; the contact field may
				// be empty.
				String contentStr = content.getText().toString().trim();
				String lianXiStr = lianXi.getText().toString().trim();
				if (StringUtil.isEmpty(contentStr)) {
					ToastUtil.showShort("意见内容不能为空");
					return;
				}
				showProgressDialog("意见提交中...");
				// The contact field goes as the suggestion's title, beside the content text.
				AppBo.newInstance(mContext).saveSuggest(new CallBack(), lianXiStr,
						contentStr);
			}
		});

		phoneIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);

				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				startActivity(intent);
			}
		});
		showProgressDialog();
		AppBo.newInstance(mContext).getStaticData(new DataCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_suggestion;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... args) {
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			if (t.isSuccess()) {
				JSONObject json = JSONObject.parseObject(t.getData());
				// Same key priority as CustomServiceActivity: "service_tel" first, then "tel".
				if (json.containsKey("service_tel")) {
					phone = json.getString("service_tel");
				} else if (json.containsKey("tel")) {
					phone = json.getString("tel");
				}
			}
			phoneTv.setText("我们的联系电话: " + phone);
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

	}

	private class CallBack implements HttpCallBack<BaseResp> {

		@Override
		public void progress(Object... args) {
		}

		@Override
		public void call(BaseResp t) {
			dismissProgressDialog();
			// Same rule as the version check: a non-success reply with status "0" still counts as
			// success. On success only the content is cleared, and the contact text stays for the
			// next submission.
			if (!t.isSuccess()) {
				if (!t.getStatus().equals("0")) {
					ToastUtil.showShort("反馈失败");
					return;
				}
			}
			ToastUtil.showShort("反馈成功");
			content.setText("");
		}

		@Override
		public void onNetWorkError() {
			// On a network error the entered text is left in place, so the user can resubmit.
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}
	}

}
