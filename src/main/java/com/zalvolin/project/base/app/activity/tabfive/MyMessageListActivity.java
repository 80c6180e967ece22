package com.zalvolin.project.base.app.activity.tabfive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.MessageEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's messages, newest first, 10 a page; the server counts the listed ones as read.
 */
public class MyMessageListActivity extends BaseVPBActivity {
	private PullToRefreshListView listView;
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		listView = (PullToRefreshListView) findViewById(R.id.lsv_common);
		// The footer stays hidden until the first reply shows whether a second page exists.
		listView.hideFooterRefresh(true);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(1);
			}

			@Override
			public void onRefreshFooter() {
				load(currentPage + 1);
			}
		});
		listView.setRefreshAdapter(new MessageAdapter());
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "我的消息");
		showProgressDialog();
		load(1);
	}

	private void load(int page) {
		// The page is stored when the request goes out, so the callback and the next footer pull
		// both read the page being answered.
		currentPage = page;
		AppBo.newInstance(mContext).getMessageInfoList(new DataCallBack(), page);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_my_message_list;
	}

	private class MessageAdapter extends AbstractRefreshAdapter<MessageEntity> {
		MessageAdapter() {
			super(MyMessageListActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
			}
			MessageEntity entity = getItem(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.content);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.create_time
					+ ("n".equals(entity.is_read) ? "  未读" : ""));
			return convertView;
		}
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			// A failed reply leaves this list empty, so nothing is appended. On page 1 the shown
			// messages are still cleared.
			List<MessageEntity> list = new ArrayList<MessageEntity>();
			if (resp.isSuccess()) {
				JSONArray rows = JSONObject.parseObject(resp.getData()).getJSONArray("messageList");
				// A missing messageList counts as an empty page.
				for (int i = 0; rows != null && i < rows.size(); i++) {
					list.add(JsonUtil.toObject(rows.getJSONObject(i).toString(), MessageEntity.class));
				}
				// A page holds 10, so fewer than 10 rows is the last page and hides the footer.
				listView.hideFooterRefresh(list.size() < 10);
				if (list.isEmpty()) {
					ToastUtil.showShort(currentPage == 1 ? "暂无消息" : "到底了");
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			if (currentPage == 1) {
				listView.getRefreshAdapter().getItemList().clear();
			}
			listView.addItemsToFoot(list);
			// Both are ended because the callback does not know which pull started the load.
			listView.onRefreshComplete();
			listView.onRefreshFooterComplete();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}
