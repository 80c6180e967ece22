/*
 * Pull-down loads page 1 and the footer loads currentPage + 1. Each request carries its page in
 * its DataCallBack, and currentPage moves to that page only when the answer succeeds. Page 1
 * empties the list before appending, while later pages only append. A page of fewer than 10
 * articles hides the footer and stops automatic loading.
 */
package com.zalvolin.project.base.app.fragment.tabthree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabthree.NewsDetailActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.NewsEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * One page of articles in TabThreeAFragment's pager; the page is given as the "type" argument
 * and asked for as pageTab, 10 articles a page. A row opens NewsDetailActivity.
 */
public class NewsFragment extends BaseVPBFragment {

	private PullToRefreshListView listView;
	private NewsAdapter adapter;
	/**
	 * Last page shown; a failed or lost request leaves it unchanged, so the next footer load asks
	 * for the same page again.
	 */
	private int currentPage = 1;

	@Override
	public void initComponents(View rootView) {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lsv_common);
		// Hidden until the first answer shows whether more pages may exist.
		listView.hideFooterRefresh(true);
		adapter = new NewsAdapter(mContext);
		listView.setRefreshAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				// Positions count the list's header views, so those are subtracted before indexing
				// the adapter. The entity travels as an extra, which requires NewsEntity to be
				// Serializable or Parcelable.
				intent.putExtra("news_entity", adapter.getItem(position - listView.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				load(currentPage + 1);
			}

			@Override
			public void onRefresh() {
				load(1);
			}
		});
	}

	@Override
	public void initData() {
		load(1);
	}

	private void load(int page) {
		// getInt returns 0 when "type" is missing; the page kind is sent as a string and the page
		// number as an int.
		AppBo.newInstance(mContext).getNewsList(new DataCallBack(page), String.valueOf(getArguments().getInt("type")), page);
	}

	private class DataCallBack implements HttpCallBack<BaseResp> {
		private int page;

		DataCallBack(int page) {
			this.page = page;
		}

		@Override
		public void call(BaseResp response) {
			// Both indicators are stopped, whichever of them started this load.
			listView.onRefreshComplete();
			listView.onRefreshFooterComplete();
			if (!response.isSuccess()) {
				ToastUtil.showShort("数据请求失败");
				return;
			}
			List<NewsEntity> list = JsonUtil.jsonToArray(JSONObject.parseObject(response.getData()).getString("newsList"), NewsEntity[].class);
			// Set only after a successful answer.
			currentPage = page;
			if (page == 1) {
				// Clearing here and appending below makes a refresh replace the list.
				adapter.getItemList().clear();
			} else if (list.isEmpty()) {
				ToastUtil.showShort("到底了");
			}
			// 10 articles keep the footer and automatic loading; 7 hide the footer, since no
			// further page is expected.
			listView.hideFooterRefresh(list.size() < 10);
			listView.enableAutoRefreshFooter(list.size() >= 10);
			listView.addItemsToFoot(list);
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			listView.onRefreshComplete();
			listView.onRefreshFooterComplete();
		}
	}

	private class NewsAdapter extends AbstractRefreshAdapter<NewsEntity> {

		NewsAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_news, null);
			}
			NewsEntity entity = getItem(position);
			// The fallback image is set on the shared ImageLoader instance before each load.
			ImageLoader.getInstance().setDefaultFailImage(R.drawable.default_shop);
			ImageLoader.getInstance().loadUrl(ViewHolder.get(convertView, R.id.headerIv), entity.header);
			((TextView) ViewHolder.get(convertView, R.id.titleTv)).setText(entity.title);
			return convertView;
		}
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_news;
	}
}
