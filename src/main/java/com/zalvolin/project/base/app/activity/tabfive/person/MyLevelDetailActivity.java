/*
 * Fetches the user's level information once, in initData, and shows the level name, the total
 * level score and the list of levels. DataCallBack builds one map per level under the keys name
 * and score. SimpleAdapter binds those keys to text1 and text2 of the two-line list item.
 */
package com.zalvolin.project.base.app.activity.tabfive.person;

import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current user's level: its name, the level score and the levels with the score each starts at.
 */
public class MyLevelDetailActivity extends BaseVPBActivity {
	private TextView levelTv, scoreTv;
	private ListView listView;

	@Override
	protected void initComponents() {
		levelTv = (TextView) findViewById(R.id.levelTv);
		scoreTv = (TextView) findViewById(R.id.scoreTv);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "我的等级");
		showProgressDialog();
		AppBo.newInstance(mContext).getUserLevelInfoData(new DataCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_level_detail;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (!resp.isSuccess()) {
				ToastUtil.showShort("数据获取失败");
				return;
			}
			JSONObject data = JSONObject.parseObject(resp.getData());
			levelTv.setText("当前等级：" + data.getString("level_name"));
			scoreTv.setText("等级积分：" + data.getString("user_score_all"));
			// A fresh row list and a new adapter are built on each reply, so nothing from an
			// earlier load remains.
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			JSONArray levels = data.getJSONArray("levelList");
			// A missing levelList gives an empty list instead of an error.
			for (int i = 0; levels != null && i < levels.size(); i++) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", levels.getJSONObject(i).getString("level_name"));
				// A score of "500" is shown as "等级积分 500 起".
				row.put("score", "等级积分 " + levels.getJSONObject(i).getString("score") + " 起");
				rows.add(row);
			}
			// The key order matches the view id order: name goes to text1 and score to text2.
			listView.setAdapter(new SimpleAdapter(mContext, rows, android.R.layout.simple_list_item_2,
					new String[] {"name", "score"}, new int[] {android.R.id.text1, android.R.id.text2}));
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
