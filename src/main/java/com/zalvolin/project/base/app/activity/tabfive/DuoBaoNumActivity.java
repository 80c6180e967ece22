/*
 * Fetches with getMoreFightNum the lucky numbers one user holds in one round, both given by the
 * intent, and shows them in a grid under a count line.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

import java.util.List;

/**
 * Lucky numbers a user holds in a round (extras "fight_id", "user_id"), in a grid.
 */
public class DuoBaoNumActivity extends BaseVPBActivity {
	private TextView countTv;
	private GridView numGv;

	@Override
	protected void initComponents() {
		countTv = (TextView) findViewById(R.id.tv_num_count);
		numGv = (GridView) findViewById(R.id.gv_num);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "夺宝号码");
		showProgressDialog();
		// Both ids are passed exactly as read from the intent.
		AppBo.newInstance(mContext).getMoreFightNum(new DataCallBack(), getIntent().getStringExtra("fight_id"),
				getIntent().getStringExtra("user_id"));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_duo_bao_num;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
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
			if (resp.isSuccess()) {
				// fightNumList is read as an array of strings, one number per entry.
				List<String> nums = JsonUtil.jsonToArray(JSONObject.parseObject(resp.getData()).getString("fightNumList"),
						String[].class);
				// The count is the number of entries, so 5 numbers show 本期参与5人次.
				countTv.setText("本期参与" + nums.size() + "人次，夺宝号码：");
				// Each number fills one grid cell, laid out with the platform's one-line list
				// item.
				numGv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, nums));
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}
	}
}
