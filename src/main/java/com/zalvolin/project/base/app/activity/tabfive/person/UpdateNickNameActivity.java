/*
 * Changes the user's nickname. The button rejects empty trimmed input and sends the single field
 * to updateUser. DataCallBack writes the new name into the cached user in MySelfInfo and closes
 * only on success; otherwise it shows the server's description.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.ui.tools.TopUtil;

public class UpdateNickNameActivity extends BaseVPBActivity {
	private EditText nickEt;
	private Button btn;
	/**
	 * Stored so the callback can cache the exact value that was sent.
	 */
	private String nickName;

	@Override
	protected void initComponents() {
		nickEt = findView(R.id.nickEt);
		btn = findView(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nickName = nickEt.getText().toString().trim();
				if (StringUtil.isEmpty(nickName)) {
					ToastUtil.showShort("请输入新昵称");
				}else{
					showProgressDialog("上传中...");
					// The last argument is the field count, "1" for the single nick_name field.
					AppBo.newInstance(mContext).updateUser(new DataCallBack(),"nick_name", nickName,"1");
				}
			}
		});
	}

	private class DataCallBack implements HttpCallBack<BaseResp>{

		@Override
		public void progress(Object... p) {
			
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				ToastUtil.showShort("修改成功");
				MySelfInfo.getInstance().getUser().nick_name = nickName;
				finish();
			}else{
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void onNetWorkError() {
			
		}
		
	}
	
	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "昵称修改");

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_update_nick_name;
	}
}
