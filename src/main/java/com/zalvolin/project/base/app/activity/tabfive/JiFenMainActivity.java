/*
 * Shows the user's points and the server's exchange offers, and turns a tapped offer's points into
 * balance. initData asks getExchangeData for the offers, and DataCallBack fills scoreTv and the
 * adapter rows. A row tap shows a progress dialog and calls exchangeInMoney with the "jifen_type"
 * extra (default 1) and the row's third cell. ExchangeCallBack closes the dialog and toasts the
 * server message. On success it notifies RefreshUserMsgMgr and reloads the offers through a new
 * DataCallBack, so the score and the list reflect the exchange.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TwoTextAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Points exchange (extra jifen_type, sent as the exchange type): the user's score and the
 * server's offers; tapping an offer turns that much score into balance.
 */
public class JiFenMainActivity extends BaseVPBActivity {
	private TextView scoreTv;
	/** Rows {score text, money text, pay_score}. */
	private TwoTextAdapter adapter;

	@Override
	protected void initComponents() {
		scoreTv = (TextView) findViewById(R.id.scoreTv);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new TwoTextAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showProgressDialog();
				// The third cell holds the bare pay_score, apart from the display text, so the
				// request gets only the number; pay_score "100" shows as "100积分" but sends "100".
				AppBo.newInstance(mContext).exchangeInMoney(new ExchangeCallBack(),
						String.valueOf(getIntent().getIntExtra("jifen_type", 1)), adapter.getItem(position)[2]);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "积分兑换");
		AppBo.newInstance(mContext).getExchangeData(new DataCallBack());
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_ji_fen_main;
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				JSONObject data = JSONObject.parseObject(resp.getData());
				scoreTv.setText("我的积分：" + data.getString("user_score"));
				JSONArray list = data.getJSONArray("exchangeList");
				// Clearing first makes the reload after an exchange replace the offers instead of
				// appending a second copy of each.
				adapter.getItemList().clear();
				for (int i = 0; i < list.size(); i++) {
					JSONObject o = list.getJSONObject(i);
					// Cells 0 and 1 are what the row shows; cell 2 is read only by the click
					// listener above.
					adapter.getItemList().add(new String[] {o.getString("pay_score") + "积分", "兑换" + o.getString("money") + "夺宝币",
							o.getString("pay_score")});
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

	private class ExchangeCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// The dialog is closed before the result is checked, so both success and failure end
			// the progress state.
			dismissProgressDialog();
			ToastUtil.showShort(resp.getDesc());
			if (resp.isSuccess()) {
				RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
				AppBo.newInstance(mContext).getExchangeData(new DataCallBack());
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
