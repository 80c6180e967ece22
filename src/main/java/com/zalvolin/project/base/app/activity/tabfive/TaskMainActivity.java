/*
 * Shows the user's tasks from taskIndex, one row per task with its name and done state. The
 * request is made in onResume rather than initData, so returning to this screen reloads the
 * states. Each DataCallBack reply replaces the adapter rows.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TwoTextAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

/**
 * The user's tasks (sign in, share, invite, buy), done or not as the server finds them.
 */
public class TaskMainActivity extends BaseVPBActivity {
	private TwoTextAdapter adapter;

	@Override
	protected void initComponents() {
		adapter = new TwoTextAdapter(this);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "任务");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the request on every resume keeps the states current after the user completes a
		// task on another screen.
		AppBo.newInstance(mContext).taskIndex(new DataCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_task_main;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				JSONArray list = JSONObject.parseObject(resp.getData()).getJSONArray("taskList");
				// Clearing before filling keeps repeated resumes from stacking duplicate rows.
				adapter.getItemList().clear();
				for (int i = 0; i < list.size(); i++) {
					JSONObject t = list.getJSONObject(i);
					// Only is_finish "y" counts as done; any other value, including a missing one,
					// shows the not-done text.
					adapter.getItemList().add(new String[] {t.getString("task_name"), "y".equals(t.getString("is_finish")) ? "已完成" : "未完成"});
				}
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
